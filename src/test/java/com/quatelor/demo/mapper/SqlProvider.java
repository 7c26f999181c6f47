/*
 * Builds the SQL of every BaseMapper method as a string; ProviderMethodResolver matches each
 * mapper method to the method of the same name here. Condition values stay #{...} parameters,
 * while the select, group and order texts are pasted in as given. The table and the key column
 * both come from the PO class named in the mapper's extends clause.
 */
package com.quatelor.demo.mapper;

import com.quatelor.pojo.common.BeanUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.builder.annotation.ProviderContext;
import org.apache.ibatis.builder.annotation.ProviderMethodResolver;

/**
 * SQL of BaseMapper: the table and columns come from the PO class (underscore names, the first
 * field is the primary key), the conditions from the Example.
 */
public class SqlProvider implements ProviderMethodResolver {

	public static String selectByExample(Example example, ProviderContext context) {
		// For example, an Example with no conditions, order "sort desc" and limit(0, 10) on the
		// dept mapper gives "SELECT * FROM dept ORDER BY sort desc LIMIT #{rows} OFFSET
		// #{offset}".
		String fields = example.getSelectFields() == null ? "*" : example.getSelectFields();
		return "SELECT " + fields + " FROM " + table(context) + where(example)
				+ (example.getGroupByClause() == null ? "" : " GROUP BY " + example.getGroupByClause())
				+ (example.getOrderByClause() == null ? "" : " ORDER BY " + example.getOrderByClause())
				+ (example.getRows() == null ? "" : " LIMIT #{rows} OFFSET #{offset}");
	}

	public static String countByExample(Example example, ProviderContext context) {
		return "SELECT count(*) FROM " + table(context) + where(example);
	}

	public static String countByExampleGroupBy(Example example, ProviderContext context) {
		// The caller must set both the select list and the group clause; each result row holds the
		// group columns and a total.
		return "SELECT " + example.getCountAliasAndSelectFiled() + ", count(*) AS total FROM " + table(context)
				+ where(example) + " GROUP BY " + example.getGroupByClause();
	}

	public static String selectByPrimaryKey(ProviderContext context) {
		Field[] fields = poClass(context).getDeclaredFields();
		// The first declared field is taken as the key, such as id for Dept or attrKeyId for
		// AttrKey.
		return "SELECT * FROM " + table(context) + " WHERE " + BeanUtil.camel2Underline(fields[0].getName()) + " = #{id}";
	}

	public static String insertSelective(Object record, ProviderContext context) throws IllegalAccessException {
		List<String> columns = new ArrayList<>();
		List<String> values = new ArrayList<>();
		for (Field field : record.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			// Only non-null fields become columns, leaving the rest to the database. For a Dept
			// with deptCode "D1" and deptName "Sales", this gives "INSERT INTO dept (dept_code,
			// dept_name) VALUES (#{deptCode}, #{deptName})".
			if (field.get(record) != null) {
				columns.add(BeanUtil.camel2Underline(field.getName()));
				values.add("#{" + field.getName() + "}");
			}
		}
		return "INSERT INTO " + table(context) + " (" + String.join(", ", columns) + ") VALUES (" + String.join(", ", values) + ")";
	}

	public static String updateByPrimaryKeySelective(Object record, ProviderContext context) throws IllegalAccessException {
		Field[] fields = record.getClass().getDeclaredFields();
		List<String> sets = new ArrayList<>();
		// Starting at 1 keeps the key out of SET; null fields are left unchanged, which makes
		// partial updates possible.
		for (int i = 1; i < fields.length; i++) {
			fields[i].setAccessible(true);
			if (fields[i].get(record) != null) {
				sets.add(BeanUtil.camel2Underline(fields[i].getName()) + " = #{" + fields[i].getName() + "}");
			}
		}
		String key = fields[0].getName();
		return "UPDATE " + table(context) + " SET " + String.join(", ", sets) + " WHERE " + BeanUtil.camel2Underline(key) + " = #{" + key + "}";
	}

	public static String deleteByExample(Example example, ProviderContext context) {
		// With no conditions the statement has no WHERE and removes every row of the table.
		return "DELETE FROM " + table(context) + where(example);
	}

	private static String where(Example example) {
		return example.getConditions().isEmpty() ? "" : " WHERE " + String.join(" AND ", example.getConditions());
	}

	private static Class<?> poClass(ProviderContext context) {
		// The mapper interface must list BaseMapper<T, E> as its first interface, or a different
		// type is taken.
		return (Class<?>) ((ParameterizedType) context.getMapperType().getGenericInterfaces()[0]).getActualTypeArguments()[0];
	}

	private static String table(ProviderContext context) {
		// For example, AttrKey converts to "_attr_key", and substring(1) drops the leading
		// underscore to give attr_key.
		return BeanUtil.camel2Underline(poClass(context).getSimpleName()).substring(1);
	}
}
