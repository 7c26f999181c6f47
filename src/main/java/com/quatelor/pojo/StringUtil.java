package com.quatelor.pojo;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

public class StringUtil {

	/**
	 * 拼接方法名，如 ("get", "deptId") 得到 getDeptId，字段为空时返回空串
	 * @param prefix
	 * @param field
	 * @return
	 */
	public static String getBeanMethodName(String prefix, String field) {
		if (StringUtils.isBlank(field)) {
			return "";
		}
		return prefix + getFirstUpperString(field);
	}

	/**
	 * 首字母小写
	 * @param str
	 * @return
	 */
	public static String getFirstLowerString(String str) {
		return StringUtils.uncapitalize(str);
	}

	/**
	 * 首字母大写
	 * @param str
	 * @return
	 */
	public static String getFirstUpperString(String str) {
		return StringUtils.capitalize(str);
	}

	/**
	 * 表字段名转属性名，如 sort_no 得到 sortNo
	 * @param tableName
	 * @return
	 */
	public static String getPoBeanByTableName(String tableName) {
		return getFirstLowerString(StringUtils.remove(WordUtils.capitalize(tableName, new char[] { '_' }), "_"));
	}

	/**
	 * Example 的等值条件方法名，如 deptId 得到 andDeptIdEqualTo
	 * @param field
	 * @return
	 */
	public static String getExampleSqlMethod(String field) {
		return getBeanMethodName("and", field) + "EqualTo";
	}

	/**
	 * 去掉首尾各一个字符，如 [1, 2] 得到 1, 2
	 * @param str
	 * @return
	 */
	public static String removeFirstEndString(String str) {
		return str.substring(1, str.length() - 1);
	}
}
