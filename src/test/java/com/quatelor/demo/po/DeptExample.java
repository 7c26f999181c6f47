/*
 * Typed conditions on dept; list values become IN lists of bound parameters.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

import java.util.List;

public class DeptExample extends Example {
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andIdEqualTo(Integer value) { add("id =", value); }
		/**
		 * For example, [1, 2] gives "id in (#{values[0]}, #{values[1]})" on an empty example.
		 */
		public void andIdIn(List<Integer> value) { add("id in", value); }
		public void andDeptNameEqualTo(String value) { add("dept_name =", value); }
		public void andSiteCodeEqualTo(String value) { add("site_code =", value); }
	}
}
