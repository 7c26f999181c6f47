/*
 * An Example collects conditions with numbered placeholders, together with optional select, group,
 * order and paging settings. SqlProvider turns it into SQL, and MyBatis binds each value by its
 * index. Criteria is an inner class, so every Criteria of one Example writes into the same two
 * lists.
 */
package com.quatelor.demo.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Conditions of one query, all joined with AND; SqlProvider binds every value as a parameter. */
public class Example {
	/**
	 * The conditions and values lists stay aligned through the index in each placeholder.
	 */
	private final List<String> conditions = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();
	private String orderByClause;
	private String groupByClause;
	private String selectFields;
	/**
	 * The select list that countByExampleGroupBy puts before count(*).
	 */
	private String countAliasAndSelectFiled;
	private Integer offset;
	/**
	 * When rows is null, SqlProvider adds no LIMIT clause.
	 */
	private Integer rows;

	public class Criteria {
		/** Adds "column op #{values[i]}", or "column in (#{values[i]}, ...)" for a list value. */
		protected void add(String condition, Object value) {
			// A List value gives one placeholder per item; any other value, null included, gives
			// exactly one.
			List<?> items = value instanceof List ? (List<?>) value : Collections.singletonList(value);
			List<String> params = new ArrayList<>();
			for (Object item : items) {
				// The index is the size of values before the add. For example, add("id in", [3,
				// 5]) on an empty Example gives "id in (#{values[0]}, #{values[1]})", and a later
				// add("id =", 7) gives "id = #{values[2]}".
				params.add("#{values[" + values.size() + "]}");
				values.add(item);
			}
			String joined = String.join(", ", params);
			conditions.add(condition + (value instanceof List ? " (" + joined + ")" : " " + joined));
		}
	}

	/**
	 * Sets both fields, so the LIMIT and OFFSET parameters are always bound together.
	 */
	public void limit(int offset, int rows) {
		this.offset = offset;
		this.rows = rows;
	}

	public List<String> getConditions() { return conditions; }
	public List<Object> getValues() { return values; }
	public Integer getOffset() { return offset; }
	public Integer getRows() { return rows; }
	public String getOrderByClause() { return orderByClause; }
	public void setOrderByClause(String orderByClause) { this.orderByClause = orderByClause; }
	public String getGroupByClause() { return groupByClause; }
	public void setGroupByClause(String groupByClause) { this.groupByClause = groupByClause; }
	public String getSelectFields() { return selectFields; }
	public void setSelectFields(String selectFields) { this.selectFields = selectFields; }
	public String getCountAliasAndSelectFiled() { return countAliasAndSelectFiled; }
	public void setCountAliasAndSelectFiled(String countAliasAndSelectFiled) { this.countAliasAndSelectFiled = countAliasAndSelectFiled; }
}
