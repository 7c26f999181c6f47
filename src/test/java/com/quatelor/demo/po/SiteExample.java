/*
 * Typed conditions on site, keyed by the text site code.
 */
package com.quatelor.demo.po;

import com.quatelor.demo.mapper.Example;

public class SiteExample extends Example {
	public Criteria createCriteria() { return new Criteria(); }

	public class Criteria extends Example.Criteria {
		public void andSiteCodeEqualTo(String value) { add("site_code =", value); }
	}
}
