/*
 * Spreadsheet helpers: a reverse lookup in a header map, and relabelling of failed import rows
 * with the export headers taken from mapping.json.
 */
package com.quatelor.pojo.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class ExportExcelUtils {

	/**
	 * 第一个值等于 value 的键
	 * @param map
	 * @param value
	 * @return
	 */
	public static String findKeyForValue(Map<String, String> map, String value) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A null value in the map throws NullPointerException here; if two keys share a value,
			// the map's iteration order decides which key is returned.
			if (entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * 导入出错的数据：字段名换成导出映射中的表头，其余列（如执行结果）保留
	 * @param dataList
	 * @param mappingName 导出映射名，如 export.staff
	 * @return
	 */
	public static List<Map> exportError(List<Map> dataList, String mappingName) {
		// Null when mapping.json has no such name; then every column keeps its field name.
		Map<String, String> exportMap = (Map) MappingLoaderUtils.MAPPING.get(mappingName);
		List<Map> excelList = Lists.newArrayList();
		for (Map<String, Object> data : dataList) {
			// A linked map keeps each output row in the same column order as its input row.
			Map<String, Object> row = Maps.newLinkedHashMap();
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				String header = exportMap == null ? null : exportMap.get(entry.getKey());
				row.put(header == null ? entry.getKey() : header, entry.getValue());
			}
			excelList.add(row);
		}
		return excelList;
	}
}
