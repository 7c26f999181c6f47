/*
 * Tests three utilities against the Staff bean: MyBatisUtil turning search rules into criteria
 * calls, ReflectionUtils calling methods by name with argument conversion, and ValidatorUtils
 * rejecting a field check.
 */
package com.quatelor.pojo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.common.collect.Lists;
import com.quatelor.demo.po.Staff;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.api.SearchRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The reflection, criteria and validation rules that every service job goes through. */
public class PojoTest {

	/** Records the criteria calls MyBatisUtil makes. */
	public static class Recorder {
		/**
		 * Each criteria call appends an operator code and its argument, in call order, so the
		 * whole sequence can be compared at once.
		 */
		public final List<String> calls = new ArrayList<>();
		/**
		 * Returns itself so criteria calls on the result land in the same list.
		 */
		public Recorder createCriteria() { return this; }
		public void andSortNotEqualTo(Integer value) { calls.add("ne " + value); }
		public void andSortGreaterThan(Integer value) { calls.add("gt " + value); }
		public void andSortGreaterThanOrEqualTo(Integer value) { calls.add("ge " + value); }
		public void andSortLessThan(Integer value) { calls.add("lt " + value); }
		public void andSortLessThanOrEqualTo(Integer value) { calls.add("le " + value); }
		public void andSortIn(List<Integer> value) { calls.add("in " + value); }
		public void andSortEqualTo(Integer value) { calls.add("eq " + value); }
		public void andNameLike(String value) { calls.add("cn " + value); }
	}

	private SearchRule rule(String field, String op, String data) {
		SearchRule rule = new SearchRule();
		rule.setField(field);
		rule.setOp(op);
		rule.setData(data);
		return rule;
	}

	@Test
	public void setAttributesCallsOneCriteriaMethodPerColumnRule() {
		SearchFilter filter = new SearchFilter();
		filter.setRules(new SearchRule[] { rule("sort", "ne", "1"), rule("sort", "gt", "2"), rule("sort", "ge", "3"),
				rule("sort", "lt", "4"), rule("sort", "le", "5"), rule("sort", "in", "6, 7"), rule("sort", "eq", "8,9"),
				rule("sort", null, "10"), rule("name", "cn", "an"), rule("sort", "eq", " "), rule("pkField", "eq", "id") });
		Recorder recorder = new Recorder();
		// Expected trace: "6, 7" is split and trimmed to [6, 7]; eq with "8,9" becomes in [8, 9];
		// a null op acts as eq; cn wraps the data in %; the blank eq and pkField rules add no
		// call.
		MyBatisUtil.setAttributes(recorder, filter, Staff.class);
		assertEquals(Lists.newArrayList("ne 1", "gt 2", "ge 3", "lt 4", "le 5", "in [6, 7]", "in [8, 9]", "eq 10", "cn %an%"),
				recorder.calls);
	}

	@Test
	public void invokeConvertsArgumentsAndPassesOverWhatIsMissing() {
		Staff staff = new Staff();
		// The String "3" is converted to the Integer that setId takes.
		ReflectionUtils.invoke(staff, "setId", "3");
		assertEquals(Integer.valueOf(3), staff.getId());
		// Passing 3 for setName yields "3", converted to the String parameter type.
		assertEquals("3", ReflectionUtils.getFirstParamValue(staff, "setName", 3));
		// Both this call and any call on a null target give null.
		assertNull(ReflectionUtils.invoke(staff, "getPkField"));
		assertNull(ReflectionUtils.invoke(null, "getId"));
		try {
			// Calling get(0) on an empty list throws from inside the invoked method.
			ReflectionUtils.invoke(Lists.newArrayList(), "get", 0);
			fail();
		} catch (IndexOutOfBoundsException e) {
			// the method's own exception comes out as itself
		}
	}

	@Test(expected = RuntimeException.class)
	public void validatorRejectsUnknownRules() {
		// Passes for any RuntimeException, subclasses included.
		ValidatorUtils.filedValidator("email", true, "a");
	}
}
