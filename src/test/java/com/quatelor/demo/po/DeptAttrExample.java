/*
 * Typed conditions on dept_attr, each adding a bound equality to this example.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

public class DeptAttrExample extends Example {
	/**
	 * New Criteria objects share this example's condition list, joined with AND.
	 */
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andDeptCodeEqualTo(String value) { add("dept_code =", value); }
		public void andAttrKeyIdEqualTo(Integer value) { add("attr_key_id =", value); }
		public void andSiteCodeEqualTo(String value) { add("site_code =", value); }
	}
}
