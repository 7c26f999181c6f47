/*
 * Both a prototype component and a Staff subclass: it adds request paging and sort fields, extra
 * result fields and getters that name Staff properties for the generic service. Those names must
 * match Staff's field names exactly.
 */
package com.quatelor.demo.po;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/** Request and result bean of staff: the table's field names, the request values and the linked columns. */
@Component("staffParamBean")
@Scope("prototype")
public class StaffParamBean extends Staff {
	/**
	 * The only field with a default, so the sort property is "sort" unless the request sets
	 * another.
	 */
	private String sortField = "sort";
	private String pkList;
	private String orderBy;
	private String sortParam;
	private String sortType;
	/**
	 * Null when the request sends no paging values.
	 */
	private Integer pageNo;
	private Integer pageSize;
	/**
	 * Neither field is a column of staff; they come with the result beans.
	 */
	private String deptName;
	private Integer subCount;

	/**
	 * Each getter returns a Staff property name, such as "parentId" or "createTime", not a column
	 * name.
	 */
	public String getPkField() { return "id"; }
	public String getStatusField() { return "status"; }
	public String getParentField() { return "parentId"; }
	public String getCrumbField() { return "crumb"; }
	public String getLevelField() { return "level"; }
	public String getCreateTimeField() { return "createTime"; }
	public String getUpdateTimeField() { return "updateTime"; }
	public String getSortField() { return sortField; }
	public void setSortField(String sortField) { this.sortField = sortField; }
	public String getPkList() { return pkList; }
	public void setPkList(String pkList) { this.pkList = pkList; }
	public String getOrderBy() { return orderBy; }
	public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
	public String getSortParam() { return sortParam; }
	public void setSortParam(String sortParam) { this.sortParam = sortParam; }
	public String getSortType() { return sortType; }
	public void setSortType(String sortType) { this.sortType = sortType; }
	public Integer getPageNo() { return pageNo; }
	public void setPageNo(Integer pageNo) { this.pageNo = pageNo; }
	public Integer getPageSize() { return pageSize; }
	public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public Integer getSubCount() { return subCount; }
	public void setSubCount(Integer subCount) { this.subCount = subCount; }
}
