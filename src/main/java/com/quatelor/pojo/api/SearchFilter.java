/*
 * Groups the conditions of one query. MyBatisUtil reads only rules; groupOp, groupBy and
 * selectFields are carried for other callers.
 */
package com.quatelor.pojo.api;

/**
 * 查询条件集合
 */
public class SearchFilter {
	private String groupOp;
	/**
	 * Null means no conditions; ParamUtils and MyBatisUtil check for null before they loop.
	 */
	private SearchRule[] rules;
	private String groupBy;
	private String selectFields;

	public String getGroupOp() {
		return groupOp;
	}

	public void setGroupOp(String groupOp) {
		this.groupOp = groupOp;
	}

	public SearchRule[] getRules() {
		return rules;
	}

	public void setRules(SearchRule[] rules) {
		this.rules = rules;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getSelectFields() {
		return selectFields;
	}

	public void setSelectFields(String selectFields) {
		this.selectFields = selectFields;
	}
}
