/*
 * Moves data between beans, maps and query rules with reflection, and converts names between
 * underscore and camel case. java2Map turns a bean into a property map through Spring's property
 * descriptors and ReflectionUtils.invoke. paramToSearchFilter builds on that map to make one rule
 * for each property. The name helpers reuse StringUtil's capitalize steps and strip class suffixes
 * to form mapping names.
 */
package com.quatelor.pojo.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;

import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BeanUtil {

	/**
	 * 参数对象（或 Map）中每个非空属性生成一个查询条件，操作符留空
	 * @param param
	 * @return
	 */
	public static SearchFilter paramToSearchFilter(Object param) {
		// A Map argument is used as it is, on the assumption that its keys are Strings; any other
		// object goes through java2Map first.
		Map<String, Object> paramMap = param instanceof Map ? (Map) param : java2Map(param);
		List<SearchRule> rules = Lists.newArrayList();
		for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
			Object value = entry.getValue();
			// Only null is skipped; empty strings still make rules, which MyBatisUtil then drops
			// as blank data.
			if (value == null) {
				continue;
			}
			SearchRule rule = new SearchRule();
			rule.setField(entry.getKey());
			// Dates become text to the second, such as "yyyy-MM-dd HH:mm:ss", and a new formatter
			// is made on each call; other values use toString.
			rule.setData(value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : value.toString());
			rules.add(rule);
		}
		SearchFilter filter = new SearchFilter();
		filter.setRules(rules.toArray(new SearchRule[0]));
		return filter;
	}

	/**
	 * Map 转为对象
	 * @param map
	 * @param cls
	 * @return
	 */
	public static <T> T beanByMap(Map map, Class<T> cls) {
		// fastjson wraps the map and binds its keys to the properties of cls with the same names.
		return JSON.toJavaObject(new JSONObject(map), cls);
	}

	/**
	 * 对象的可读属性（class 除外）转为 Map，空值也保留
	 * @param bean
	 * @return
	 */
	public static Map<String, Object> java2Map(Object bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (bean == null) {
			return map;
		}
		// Spring's descriptors include inherited getters, so properties of superclasses are copied
		// too.
		for (PropertyDescriptor pd : org.springframework.beans.BeanUtils.getPropertyDescriptors(bean.getClass())) {
			// Skips write-only properties and the getClass property, which every object has.
			if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
				// Calls the getter by name with no arguments; a null result is still stored under
				// the key.
				map.put(pd.getName(), ReflectionUtils.invoke(bean, pd.getReadMethod().getName()));
			}
		}
		return map;
	}

	/**
	 * 对象的类是否有该属性
	 * @param bean
	 * @param fieldName
	 * @return
	 */
	public static boolean isContainsFieldByBean(Object bean, String fieldName) {
		// True for any property that has a getter or a setter, because Spring gives a descriptor
		// for either one.
		return bean != null && fieldName != null
				&& org.springframework.beans.BeanUtils.getPropertyDescriptor(bean.getClass(), fieldName) != null;
	}

	/**
	 * 表名转类名，如 attr_key 得到 AttrKey
	 * @param name
	 * @return
	 */
	public static String underlineToCamel(String name) {
		// Trace for "attr_key": WordUtils capitalizes after each '_' to get "Attr_Key", the '_' is
		// removed to get "AttrKey", getPoBeanByTableName lowers the first letter, and this call
		// raises it again to "AttrKey".
		return name == null ? null : StringUtil.getFirstUpperString(StringUtil.getPoBeanByTableName(name));
	}

	/**
	 * 属性名转字段名，如 sortNo 得到 sort_no
	 * @param name
	 * @return
	 */
	public static String camel2Underline(String name) {
		// Puts '_' before each capital and then lowercases everything: "sortNo" becomes "sort_no".
		// A leading capital gives a leading underscore, so "SortNo" becomes "_sort_no".
		return name == null ? null : name.replaceAll("([A-Z])", "_$1").toLowerCase();
	}

	/**
	 * 由服务类得到映射名，如 StaffService 得到 staff，prefix 放在前面
	 * @param serviceClass
	 * @param prefix
	 * @return
	 */
	public static String getBeanNameByService(Class<?> serviceClass, String prefix) {
		// removeEnd strips "Service" only when it ends the name: StaffService with prefix
		// "export." gives "export.staff".
		return prefix + StringUtil.getFirstLowerString(StringUtils.removeEnd(serviceClass.getSimpleName(), "Service"));
	}

	/**
	 * 由参数类得到映射名，如 StaffParamBean 得到 staff
	 * @param paramBeanClass
	 * @return
	 */
	public static String getBeanNameByParamBean(Class<?> paramBeanClass) {
		// If the name does not end in "ParamBean", the whole simple name is kept with its first
		// letter lowered, so "Staff" gives "staff".
		return StringUtil.getFirstLowerString(StringUtils.removeEnd(paramBeanClass.getSimpleName(), "ParamBean"));
	}
}
