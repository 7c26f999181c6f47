package com.quatelor.pojo.common;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;

import java.beans.PropertyDescriptor;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Applies SearchFilter rules to a MyBatis-style Example through reflection. Each rule's op picks a
 * Criteria method suffix, and its text data is converted to the PO property's type. The pair is
 * then passed to a method named "and" + Field + suffix on the criteria returned by createCriteria.
 */
public class MyBatisUtil {
	/**
	 * 查询操作符对应的 Criteria 方法后缀
	 */
	private static final Map<String, String> OP_SUFFIX = ImmutableMap.<String, String>builder()
			.put("eq", "EqualTo").put("ne", "NotEqualTo").put("gt", "GreaterThan")
			.put("ge", "GreaterThanOrEqualTo").put("lt", "LessThan").put("le", "LessThanOrEqualTo")
			.put("cn", "Like").put("in", "In").build();

	/**
	 * 将查询条件设置到 Example 的 Criteria 中，只处理 PO 中存在且值不为空的字段，操作符为空时按 eq 处理
	 * @param example
	 * @param filter
	 * @param poClass
	 */
	public static void setAttributes(Object example, SearchFilter filter, Class<?> poClass) {
		// createCriteria is called before the filter checks, so the example gets a criteria even
		// when there are no rules; it is null if the example has no such method.
		Object criteria = ReflectionUtils.invoke(example, "createCriteria");
		if (filter == null || filter.getRules() == null) {
			return;
		}
		for (SearchRule rule : filter.getRules()) {
			// A null or blank op counts as "eq".
			String suffix = OP_SUFFIX.get(StringUtils.defaultIfBlank(rule.getOp(), "eq"));
			String data = rule.getData();
			// Blank data skips the rule, so these rules cannot match an empty string.
			if (rule.getField() == null || suffix == null || StringUtils.isBlank(data)) {
				continue;
			}
			PropertyDescriptor pd = org.springframework.beans.BeanUtils.getPropertyDescriptor(poClass, rule.getField());
			// Only fields that exist on poClass with a setter are applied; other request fields
			// are ignored.
			if (pd == null || pd.getWriteMethod() == null) {
				continue;
			}
			Object value;
			// An eq whose data contains a comma becomes IN. For example, "1, 2" on an Integer
			// property gives [1, 2], and andDeptIdIn is called with it.
			if ("In".equals(suffix) || ("EqualTo".equals(suffix) && data.contains(","))) {
				suffix = "In";
				List<Object> values = Lists.newArrayList();
				for (String item : data.split(",")) {
					values.add(ReflectionUtils.cast(item.trim(), pd.getPropertyType()));
				}
				value = values;
			} else if ("Like".equals(suffix)) {
				// Wraps the text in % on both sides, so "Ali" matches any value that contains it.
				value = "%" + data + "%";
			} else {
				// fastjson converts the text, so "5" becomes 5 for an Integer property.
				value = ReflectionUtils.cast(data, pd.getPropertyType());
			}
			// If the Criteria has no method with this name, ReflectionUtils.invoke returns null
			// and the condition is silently left out.
			ReflectionUtils.invoke(criteria, StringUtil.getBeanMethodName("and", rule.getField()) + suffix, value);
		}
	}
}
