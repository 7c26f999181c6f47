/*
 * One condition kept as text. MyBatisUtil turns data into the property type only when it applies
 * the rule, and it treats a blank op as eq.
 */
package com.quatelor.pojo.api;

/**
 * 查询条件：字段、操作符（eq、ne、gt、ge、lt、le、cn、in）和文本值
 */
public class SearchRule {
	private String field;
	private String op;
	private String data;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
