/*
 * One named parameter. The value is left untyped, so a caller can pass a whole JSON string, as the
 * import test does for "file".
 */
package com.quatelor.pojo.api;

/**
 * 单个路径参数
 */
public class ParamRule {
	private String paramField;
	private Object paramValue;

	public String getParamField() {
		return paramField;
	}

	public void setParamField(String paramField) {
		this.paramField = paramField;
	}

	public Object getParamValue() {
		return paramValue;
	}

	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}
}
