/*
 * Each field maps to its underscore column through MyBatis camel-case mapping. Integer fields stay
 * null until set, so insertSelective leaves them to the database.
 */
package com.quatelor.demo.po;

/** Row of table attr_key. */
public class AttrKey {
	/**
	 * Declared first, so SqlProvider uses it as the key column in selects and updates.
	 */
	private Integer attrKeyId;
	private String attrName;
	private String fieldType;
	/**
	 * Integer flags rather than booleans, matching the table's numeric columns.
	 */
	private Integer isRequired;
	private Integer isMultiple;
	private String ajaxUrl;
	/**
	 * Plain Integer, so a null sort is left out of inserts and updates.
	 */
	private Integer sort;
	private Integer status;

	public Integer getAttrKeyId() { return attrKeyId; }
	public void setAttrKeyId(Integer attrKeyId) { this.attrKeyId = attrKeyId; }

	public String getAttrName() { return attrName; }
	public void setAttrName(String attrName) { this.attrName = attrName; }

	public String getFieldType() { return fieldType; }
	public void setFieldType(String fieldType) { this.fieldType = fieldType; }

	public Integer getIsRequired() { return isRequired; }
	public void setIsRequired(Integer isRequired) { this.isRequired = isRequired; }

	public Integer getIsMultiple() { return isMultiple; }
	public void setIsMultiple(Integer isMultiple) { this.isMultiple = isMultiple; }

	public String getAjaxUrl() { return ajaxUrl; }
	public void setAjaxUrl(String ajaxUrl) { this.ajaxUrl = ajaxUrl; }

	public Integer getSort() { return sort; }
	public void setSort(Integer sort) { this.sort = sort; }

	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}
