/*
 * Each value belongs to one attribute key, and its id is the first field and therefore the key.
 */
package com.quatelor.demo.po;

/** Row of table attr_value. */
public class AttrValue {
	private Integer attrValueId;
	/**
	 * Holds the id of the attribute key that this value belongs to.
	 */
	private Integer attrKeyId;
	private String attrValueName;

	public Integer getAttrValueId() { return attrValueId; }
	public void setAttrValueId(Integer attrValueId) { this.attrValueId = attrValueId; }

	public Integer getAttrKeyId() { return attrKeyId; }
	public void setAttrKeyId(Integer attrKeyId) { this.attrKeyId = attrKeyId; }

	public String getAttrValueName() { return attrValueName; }
	public void setAttrValueName(String attrValueName) { this.attrValueName = attrValueName; }
}
