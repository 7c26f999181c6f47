/*
 * Typed conditions on attr_key, each adding a bound equality to this example.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

public class AttrKeyExample extends Example {
	/**
	 * Every call returns a new Criteria, but all of them write to this example, so their
	 * conditions are joined with AND.
	 */
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andAttrKeyIdEqualTo(Integer value) { add("attr_key_id =", value); }
		public void andStatusEqualTo(Integer value) { add("status =", value); }
	}
}
