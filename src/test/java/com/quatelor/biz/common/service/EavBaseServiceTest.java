/*
 * Drives the dept EAV service through its insert, update, find, search and form element calls with
 * JSONObject requests, then checks both the dept row and the dept_attr rows. All test instances
 * share one Spring context and one in-memory database, so reset must reload the tables before each
 * test. Attribute rows are read through DeptAttrService and flattened to sorted strings, so each
 * check compares a single list.
 */
package com.quatelor.biz.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.quatelor.demo.Demo;
import com.quatelor.demo.po.Dept;
import com.quatelor.demo.po.DeptAttr;
import com.quatelor.demo.service.DeptAttrService;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.common.ReflectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/**
 * The EavBaseService jobs through the demo's biz DeptService. Requests are JSONObjects, as a
 * controller hands them on; attribute keys 1 text (required), 2 select, 3 multiple, 4 image and 5
 * inactive come from schema.sql.
 */
public class EavBaseServiceTest {
	/**
	 * Demo.start builds the context only on its first call; each later test instance gets the same
	 * registered context.
	 */
	private final WebApplicationContext context = Demo.start();
	/**
	 * With the raw EavBaseService type every result is an Object, so each test casts to Dept or
	 * List.
	 */
	private final EavBaseService dept = (EavBaseService) context.getBean("deptBizService");

	@Before
	public void reset() {
		// Reruns schema.sql so rows left by an earlier test cannot change this test's rows and
		// ids.
		Demo.reset();
	}

	private JSONObject request(Object... keysAndValues) {
		// The ordered flag keeps the keys in the order they are given.
		JSONObject request = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Arguments come as key, value pairs: an odd count throws
			// ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return request;
	}

	private int insertSales() {
		// Keys "1" to "3" are attribute key ids; the list "31,32" for the multiple key becomes two
		// dept_attr rows, as the insert test shows.
		return ((Dept) dept.doInsert(request("deptCode", "D1", "deptName", "Sales", "siteCode", "s1",
				"1", "hello", "2", "21", "3", "31,32"))).getId();
	}

	/** dept_attr rows as "deptCode keyId valueId value siteCode", sorted. */
	private List<String> attributes() {
		List<String> rows = new ArrayList<>();
		// Every dept_attr row is listed, then sorted so the result does not depend on the query's
		// row order.
		for (Object row : context.getBean(DeptAttrService.class).doSearch(new SearchFilter(), new Page<>(), "")) {
			DeptAttr attr = (DeptAttr) row;
			rows.add(attr.getDeptCode() + " " + attr.getAttrKeyId() + " " + attr.getAttrValueId() + " " + attr.getAttrValue() + " " + attr.getSiteCode());
		}
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void insertStoresRowAndOneAttributeRowPerValue() {
		int id = insertSales();
		assertEquals("Sales", ((Dept) dept.doFind(request("id", id))).getDeptName());
		// Text key 1 keeps its text with a null value id, select key 2 stores id 21 with its name,
		// and multiple key 3 gives one row per id.
		assertEquals(Lists.newArrayList("D1 1 null hello s1", "D1 2 21 Senior s1", "D1 3 31 North s1", "D1 3 32 South s1"), attributes());
	}

	@Test
	public void updateReplacesSentAttributesAndKeepsBlankOnes() {
		int id = insertSales();
		// Key 99 is not an attribute key and adds no row; key 3 sent blank leaves both of its rows
		// in place.
		dept.doUpdate(request("id", id, "deptCode", "D1", "deptName", "Ops", "siteCode", "s1", "99", "x", "1", "bye", "2", "22", "3", ""));
		assertEquals("Ops", ((Dept) dept.doFind(request("id", id))).getDeptName());
		assertEquals(Lists.newArrayList("D1 1 null bye s1", "D1 2 22 Junior s1", "D1 3 31 North s1", "D1 3 32 South s1"), attributes());
	}

	@Test
	public void findAddsOnePropertyPerAttributeKey() {
		int id = insertSales();
		Object found = dept.doFind(request("id", id, "siteCode", "s1"));
		assertEquals("Sales", ((Dept) found).getDeptName());
		assertEquals("hello", ReflectionUtils.invoke(found, "get1"));
		// A select key reads back as its Integer value id, not as the value's name.
		assertEquals(21, ReflectionUtils.invoke(found, "get2"));
		// Image key 4 has no row and reads back as the empty string.
		assertEquals("", ReflectionUtils.invoke(found, "get4"));
		// A missing id gives null rather than an exception.
		assertNull(dept.doFind(request("id", id + 1)));
		// The insert succeeds without a deptCode and takes the next id, id + 1.
		dept.doInsert(request("deptName", "Ops", "siteCode", "s1"));
		assertEquals("Ops", ((Dept) dept.doFind(request("id", id + 1))).getDeptName());
	}

	@Test
	public void searchAddsAttributesUnlessIsEavIsZero() {
		insertSales();
		dept.doInsert(request("deptName", "Ops", "siteCode", "s1"));
		List rows = (List) dept.doSearch(request("siteCode", "s1")).getResult();
		assertEquals(2, rows.size());
		Object row = rows.get(1);
		assertEquals("hello", ReflectionUtils.invoke(row, "get1"));
		assertEquals(21, ReflectionUtils.invoke(row, "get2"));
		// With isEav "0" the row is a plain Dept and has no attribute getters.
		row = ((List) dept.doSearch(request("siteCode", "s1", "isEav", "0")).getResult()).get(0);
		assertEquals(Dept.class, row.getClass());
	}

	@Test
	public void formElementsOfActiveKeysInSortOrder() {
		List<Map> elements = dept.doFromElement(request("siteCode", "s1"));
		String valueUrl = "/api/attrvalue/doSearch?attrKeyId=%d&attrValueId=";
		Map<String, Object> select = ImmutableMap.<String, Object>of("fieldKey", "attrValueId", "fieldValue", "attrValueName");
		// Inactive key 5 is left out. Required adds a rules JSON, select adds the value field
		// names and a lookup URL holding its key id, multiple adds the flag and the field name
		// "3[]", and image points data at the upload URL. ImmutableMap equality ignores key order,
		// but the order of the list must match.
		assertEquals(Lists.newArrayList(ImmutableMap.of("id", "1", "type", "text", "title", "Remark", "rules", "{\"required\":true}"),
				ImmutableMap.builder().put("id", "2").put("type", "select").put("title", "Grade").putAll(select)
						.put("data", String.format(valueUrl, 2)).build(),
				ImmutableMap.builder().put("id", "3").put("type", "select").put("title", "Tags").putAll(select)
						.put("data", String.format(valueUrl, 3)).put("multiple", true).put("field", "3[]").build(),
				ImmutableMap.of("id", "4", "type", "image", "title", "Logo", "data", "/upload/image")), elements);
	}
}
