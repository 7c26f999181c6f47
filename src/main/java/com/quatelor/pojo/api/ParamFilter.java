/*
 * Wraps request parameters in one map; the import test stores a list of ParamRule under the key
 * "param".
 */
package com.quatelor.pojo.api;

import java.util.Map;

/**
 * 路径参数，paramData 的 "param" 为 ParamRule 列表
 */
public class ParamFilter {
	private Map<String, Object> paramData;

	public Map<String, Object> getParamData() {
		return paramData;
	}

	public void setParamData(Map<String, Object> paramData) {
		this.paramData = paramData;
	}
}
