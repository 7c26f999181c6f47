/*
 * The key id is declared first, so SqlProvider treats it as the key.
 */
package com.quatelor.demo.po;

/** Row of table dept. */
public class Dept {
	/**
	 * Filled with the generated key after insertSelective, which the tests read back.
	 */
	private Integer id;
	/**
	 * dept_attr rows carry the same code, linking each attribute row to its dept.
	 */
	private String deptCode;
	private String deptName;
	private String siteCode;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getDeptCode() { return deptCode; }
	public void setDeptCode(String deptCode) { this.deptCode = deptCode; }

	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }

	public String getSiteCode() { return siteCode; }
	public void setSiteCode(String siteCode) { this.siteCode = siteCode; }
}
