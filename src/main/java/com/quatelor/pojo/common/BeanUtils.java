package com.quatelor.pojo.common;

public class BeanUtils {

	/**
	 * 复制同名且类型兼容的属性
	 * @param from
	 * @param to
	 */
	public static void beanCopy(Object from, Object to) {
		org.springframework.beans.BeanUtils.copyProperties(from, to);
	}
}
