/*
 * Holds one attribute value of a dept, so a multiple key gives several rows, one per value.
 */
package com.quatelor.demo.po;

/** Row of table dept_attr. */
public class DeptAttr {
	private Integer id;
	private String deptCode;
	private Integer attrKeyId;
	/**
	 * Null for a text key; for select keys it holds the chosen value's id, such as 21.
	 */
	private Integer attrValueId;
	/**
	 * The text of a text key, or the chosen value's name for a select key.
	 */
	private String attrValue;
	/**
	 * Per the tests, the site code of the dept that the row belongs to, such as s1.
	 */
	private String siteCode;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getDeptCode() { return deptCode; }
	public void setDeptCode(String deptCode) { this.deptCode = deptCode; }

	public Integer getAttrKeyId() { return attrKeyId; }
	public void setAttrKeyId(Integer attrKeyId) { this.attrKeyId = attrKeyId; }

	public Integer getAttrValueId() { return attrValueId; }
	public void setAttrValueId(Integer attrValueId) { this.attrValueId = attrValueId; }

	public String getAttrValue() { return attrValue; }
	public void setAttrValue(String attrValue) { this.attrValue = attrValue; }

	public String getSiteCode() { return siteCode; }
	public void setSiteCode(String siteCode) { this.siteCode = siteCode; }
}
