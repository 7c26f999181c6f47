package com.quatelor.pojo.common;

import org.apache.commons.lang.StringUtils;

public class ValidatorUtils {

	/**
	 * 按规则校验字段值，失败时抛出异常
	 * @param rule 规则名，目前支持 required
	 * @param ruleValue 规则值
	 * @param value 字段值
	 */
	public static void filedValidator(String rule, Object ruleValue, Object value) {
		if (!"required".equals(rule)) {
			throw new RuntimeException("不支持的校验规则：" + rule);
		}
		if (Boolean.parseBoolean(String.valueOf(ruleValue)) && (value == null || StringUtils.isBlank(value.toString()))) {
			throw new RuntimeException("不能为空");
		}
	}
}
