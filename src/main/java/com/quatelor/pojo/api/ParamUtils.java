/*
 * Converts between SearchFilter rules and plain maps or lists of {field, data} maps. Every rule
 * built here has only a field and text data, with op left null. MyBatisUtil.setAttributes reads a
 * blank op as eq, so these rules become equality conditions.
 */
package com.quatelor.pojo.api;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class ParamUtils {

	/**
	 * 查询条件转为 字段 -> 值 的集合
	 * @param filter
	 * @return
	 */
	public static Map<String, String> getParamBySearchFilter(SearchFilter filter) {
		Map<String, String> paramMap = Maps.newHashMap();
		// A null filter or null rules array gives an empty map; if a field appears twice, the
		// later rule's data replaces the earlier one.
		if (filter != null && filter.getRules() != null) {
			for (SearchRule rule : filter.getRules()) {
				paramMap.put(rule.getField(), rule.getData());
			}
		}
		return paramMap;
	}

	/**
	 * 将集合中的每一项作为条件追加到查询条件中
	 * @param filter
	 * @param paramMap
	 * @return
	 */
	public static SearchFilter getSearchFilter(SearchFilter filter, Map<String, String> paramMap) {
		// Copies any existing rules into a growable list. The filter passed in is itself changed
		// and returned, so callers holding it see the added rules.
		List<SearchRule> rules = filter.getRules() == null ? Lists.<SearchRule>newArrayList()
				: Lists.newArrayList(filter.getRules());
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			rules.add(newRule(entry.getKey(), entry.getValue()));
		}
		// Added entries follow the old rules in map iteration order; no old rule is replaced, even
		// if it has the same field.
		filter.setRules(rules.toArray(new SearchRule[0]));
		return filter;
	}

	/**
	 * 由 {field, data} 列表生成新的查询条件
	 * @param paramList
	 * @param groupOp
	 * @return
	 */
	public static SearchFilter getDoSearchMethodParam(List<Map> paramList, String groupOp) {
		List<SearchRule> rules = Lists.newArrayList();
		for (Map param : paramList) {
			// A missing or null "data" gives null data; any other value is turned into text, so 5
			// becomes "5".
			Object data = param.get("data");
			// The "field" value is cast to String, so a non-String field throws
			// ClassCastException.
			rules.add(newRule((String) param.get("field"), data == null ? null : data.toString()));
		}
		SearchFilter filter = new SearchFilter();
		filter.setGroupOp(groupOp);
		filter.setRules(rules.toArray(new SearchRule[0]));
		return filter;
	}

	private static SearchRule newRule(String field, String data) {
		SearchRule rule = new SearchRule();
		rule.setField(field);
		rule.setData(data);
		return rule;
	}
}
