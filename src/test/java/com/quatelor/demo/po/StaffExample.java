/*
 * Typed conditions on staff, all joined with AND in one example.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

import java.util.List;

public class StaffExample extends Example {
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andIdEqualTo(Integer value) { add("id =", value); }
		/**
		 * A list gives one bound placeholder per item, such as "id in (#{values[0]},
		 * #{values[1]})".
		 */
		public void andIdIn(List<Integer> value) { add("id in", value); }
		public void andNameEqualTo(String value) { add("name =", value); }
		/**
		 * The value is bound unchanged, so the caller must add any wildcards, for example "%li%".
		 */
		public void andNameLike(String value) { add("name like", value); }
		public void andDeptIdEqualTo(Integer value) { add("dept_id =", value); }
		/**
		 * Matches rows whose dept is any of the listed ids.
		 */
		public void andDeptIdIn(List<Integer> value) { add("dept_id in", value); }
		public void andParentIdEqualTo(Integer value) { add("parent_id =", value); }
		public void andStatusEqualTo(Integer value) { add("status =", value); }
	}
}
