/*
 * Typed conditions on attr_value, each adding a bound equality to this example.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

public class AttrValueExample extends Example {
	/**
	 * New Criteria objects share this example's condition list, joined with AND.
	 */
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andAttrValueIdEqualTo(Integer value) { add("attr_value_id =", value); }
		public void andAttrKeyIdEqualTo(Integer value) { add("attr_key_id =", value); }
	}
}
