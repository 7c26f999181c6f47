package com.quatelor.pojo.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.base.Charsets;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Loads JSON resources from the classpath into ordered maps. MAPPING is filled once, when the
 * class is initialized, and CommonLoaderUtils uses load for common.json.
 */
public class MappingLoaderUtils {
	/**
	 * classpath 下 mapping.json 的内容，没有该文件时为空
	 */
	public static final Map<String, Object> MAPPING = load("mapping.json");

	static Map<String, Object> load(String resource) {
		URL url = MappingLoaderUtils.class.getClassLoader().getResource(resource);
		if (url == null) {
			// A missing resource gives an empty map, not null, so a lookup such as MAPPING.get
			// returns null instead of throwing.
			return new JSONObject();
		}
		try {
			// OrderedField keeps keys in file order, so header maps keep their columns in the
			// order they were written.
			return JSON.parseObject(Resources.toString(url, Charsets.UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
