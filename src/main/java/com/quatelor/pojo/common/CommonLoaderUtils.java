/*
 * Reads common.json once, when the class is first initialized, using MappingLoaderUtils.load.
 */
package com.quatelor.pojo.common;

import java.util.Map;

public class CommonLoaderUtils {
	/**
	 * classpath 下 common.json 的内容，没有该文件时为空
	 */
	public static final Map<String, Object> COMMON = MappingLoaderUtils.load("common.json");
}
