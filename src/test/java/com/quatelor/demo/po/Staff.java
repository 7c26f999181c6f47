/*
 * Staff rows form a tree through parentId, and createTime and updateTime hold Date values.
 * StaffParamBean names these properties for the generic service by their Java names.
 */
package com.quatelor.demo.po;

import java.util.Date;

/** Row of table staff. */
public class Staff {
	/**
	 * Declared first, so SqlProvider uses it as the key; it is filled with the generated key after
	 * insert.
	 */
	private Integer id;
	private String code;
	private String name;
	/**
	 * Holds a dept id, which Demo sets from the inserted dept.
	 */
	private Integer deptId;
	/**
	 * Holds another staff row's id; in Demo the clerk's parentId is the boss's id.
	 */
	private Integer parentId;
	private String crumb;
	private Integer level;
	private Integer sort;
	private Integer status;
	private String ext;
	/**
	 * java.util.Date values, printed by Demo in fastjson's date format.
	 */
	private Date createTime;
	private Date updateTime;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Integer getDeptId() { return deptId; }
	public void setDeptId(Integer deptId) { this.deptId = deptId; }

	public Integer getParentId() { return parentId; }
	public void setParentId(Integer parentId) { this.parentId = parentId; }

	public String getCrumb() { return crumb; }
	public void setCrumb(String crumb) { this.crumb = crumb; }

	public Integer getLevel() { return level; }
	public void setLevel(Integer level) { this.level = level; }

	public Integer getSort() { return sort; }
	public void setSort(Integer sort) { this.sort = sort; }

	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }

	public String getExt() { return ext; }
	public void setExt(String ext) { this.ext = ext; }

	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }

	public Date getUpdateTime() { return updateTime; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
