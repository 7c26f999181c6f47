/*
 * Runs the staff and site services end to end inside a demo web context; JUnit makes a new
 * instance, and so a new context lookup, for each test method. Each test inserts its own rows
 * through the helpers, calls one service operation, then reads the stored rows back to check them.
 * The biz services return ResultBean, maps or param beans, while the unit services return PO rows.
 * Anonymous subclasses check that the sort and export hooks are called.
 */
package com.quatelor.biz.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.quatelor.demo.Demo;
import com.quatelor.demo.po.DeptParamBean;
import com.quatelor.demo.po.Site;
import com.quatelor.demo.po.SiteParamBean;
import com.quatelor.demo.po.Staff;
import com.quatelor.demo.po.StaffParamBean;
import com.quatelor.demo.service.DeptService;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ParamFilter;
import com.quatelor.pojo.api.ParamRule;
import com.quatelor.pojo.api.ResultBean;
import com.quatelor.pojo.api.SearchFilter;
import com.quatelor.pojo.common.ReflectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/** The BaseService and CommonService jobs through the demo's biz StaffService and unit services. */
public class BaseServiceTest {
	/**
	 * Every bean below is looked up from this context; field initializers run in declaration
	 * order, so the context exists before the lookups.
	 */
	private final WebApplicationContext context = Demo.start();
	/**
	 * The biz StaffService, whose search returns a ResultBean of row maps.
	 */
	private final com.quatelor.biz.demo.service.StaffService staff = context.getBean(com.quatelor.biz.demo.service.StaffService.class);
	/**
	 * The unit StaffService, whose doSearch(filter, page, order) returns PO rows; it is used to
	 * read back stored state.
	 */
	private final com.quatelor.demo.service.StaffService unitStaff = context.getBean(com.quatelor.demo.service.StaffService.class);
	private final com.quatelor.biz.demo.service.SiteService site = context.getBean(com.quatelor.biz.demo.service.SiteService.class);

	@Before
	public void reset() {
		// Runs before every test. The assertions count only rows the test itself inserts, for
		// example exactly one id after the rejected inserts.
		Demo.reset();
	}

	private int dept(String name) {
		DeptParamBean dept = new DeptParamBean();
		dept.setDeptName(name);
		context.getBean(DeptService.class).doInsert(dept);
		// The id is read from the param bean after doInsert, so the insert fills in the generated
		// key.
		return dept.getId();
	}

	private StaffParamBean insert(String name, Integer deptId, Integer parentId) {
		StaffParamBean bean = new StaffParamBean();
		bean.setName(name);
		bean.setDeptId(deptId);
		bean.setParentId(parentId);
		return staff.doInsert(bean);
	}

	/**
	 * The id selects one row; pkList selects several rows by comma-separated keys, such as "2,3".
	 */
	private StaffParamBean request(Integer id, String pkList) {
		StaffParamBean bean = new StaffParamBean();
		bean.setId(id);
		bean.setPkList(pkList);
		return bean;
	}

	private List<Map> search(StaffParamBean request) {
		return (List) staff.doSearch(request).getResult();
	}

	private List<Object> column(List<? extends Map> rows, String key) {
		List<Object> values = new ArrayList<>();
		for (Map row : rows) {
			values.add(row.get(key));
		}
		return values;
	}

	/**
	 * Reads every staff row ordered by "id" and calls the named getter on each, so values line up
	 * in insert order and include soft-deleted rows.
	 */
	private List<Object> staffColumn(String getter) {
		List<Object> values = new ArrayList<>();
		for (Object row : unitStaff.doSearch(new SearchFilter(), new Page<>(), "id")) {
			values.add(ReflectionUtils.invoke(row, getter));
		}
		return values;
	}

	/** site rows as "code name", by code. */
	private List<String> sites() {
		List<String> rows = new ArrayList<>();
		// Ordered by "site_code"; a null name prints as "null", as in "S2 null".
		for (Object row : context.getBean(com.quatelor.demo.service.SiteService.class).doSearch(new SearchFilter(), new Page<>(), "site_code")) {
			rows.add(((Site) row).getSiteCode() + " " + ((Site) row).getSiteName());
		}
		return rows;
	}

	@Test
	public void searchPagesNameMatchesInDefaultOrder() {
		insert("Alice", null, null);
		insert("Bob", null, null);
		insert("Alina", null, null);
		StaffParamBean request = new StaffParamBean();
		request.setName("Ali");
		request.setPageNo(2);
		request.setPageSize(1);
		ResultBean result = staff.doSearch(request);
		assertEquals(2, result.getPage().getTotalRecord());
		assertEquals(Lists.newArrayList("Alice"), column((List) result.getResult(), "name"));
	}

	@Test
	public void searchByDeptNameKeepsOtherConditionsAndFillsDeptName() {
		int sales = dept("Sales");
		int ops = dept("Ops");
		insert("Ann", sales, null);
		insert("Andy", ops, null);
		insert("Bea", sales, null);
		StaffParamBean request = new StaffParamBean();
		request.setDeptName("Sales");
		request.setName("A");
		List<Map> rows = search(request);
		assertEquals(Lists.newArrayList("Ann"), column(rows, "name"));
		assertEquals(Lists.newArrayList("Sales", "Ops", "Sales"), column(search(new StaffParamBean()), "deptName"));
	}

	@Test
	public void searchCountsSubordinates() {
		int boss = insert("Boss", null, null).getId();
		insert("A", null, boss);
		insert("B", null, boss);
		assertEquals(Lists.newArrayList(0, 0, 2), column(search(new StaffParamBean()), "subCount"));
	}

	@Test
	public void searchShowsExtFieldsAsColumns() {
		StaffParamBean bean = new StaffParamBean();
		bean.setName("Ann");
		bean.setExt("{\"hobby\":\"chess\"}");
		staff.doInsert(bean);
		assertEquals("chess", search(new StaffParamBean()).get(0).get("hobby"));
	}

	@Test
	public void findReturnsTheRow() {
		insert("Ann", null, null);
		int id = insert("Bob", null, null).getId();
		assertEquals("Bob", staff.doFind(request(id, null)).getName());
		assertEquals("Bob", unitStaff.doFind(request(id, null)).getName());
	}

	@Test
	public void insertFillsTimesCodeCrumbAndLevel() {
		StaffParamBean root = insert("Root", null, null);
		StaffParamBean child = insert("Child", null, root.getId());
		Staff stored = unitStaff.doFind(request(child.getId(), null));
		assertNotNull(stored.getCreateTime());
		assertNotNull(stored.getUpdateTime());
		assertTrue(stored.getCode().matches("\\d{13}"));
		assertEquals(root.getId() + "-" + child.getId(), stored.getCrumb());
		assertEquals(Integer.valueOf(2), stored.getLevel());
		assertEquals(String.valueOf(root.getId()), unitStaff.doFind(request(root.getId(), null)).getCrumb());
	}

	@Test
	public void insertRejectsBlankAndDuplicateNames() {
		insert("Ann", null, null);
		for (String name : new String[] { " ", "Ann" }) {
			try {
				insert(name, null, null);
				fail();
			} catch (RuntimeException e) {
				assertEquals(name.equals("Ann") ? "编码重复!" : "姓名不能为空", e.getMessage());
			}
		}
		assertEquals(1, staffColumn("getId").size());
	}

	@Test
	public void updateOneRowOrEveryListedRow() {
		int a = insert("A", null, null).getId();
		int b = insert("B", null, null).getId();
		int c = insert("C", null, null).getId();
		StaffParamBean one = request(a, null);
		one.setName("A2");
		staff.doUpdate(one);
		StaffParamBean many = request(null, b + "," + c);
		many.setSort(7);
		staff.doUpdate(many);
		assertEquals(Lists.newArrayList("A2", "B", "C"), staffColumn("getName"));
		assertEquals(Lists.newArrayList(null, 7, 7), staffColumn("getSort"));
	}

	@Test
	public void statusChangesSetStatusAndUpdateTime() throws InterruptedException {
		int a = insert("A", null, null).getId();
		int b = insert("B", null, null).getId();
		Object inserted = staffColumn("getUpdateTime").get(0);
		Thread.sleep(5);
		staff.doForbid(request(a, null));
		assertEquals(Lists.newArrayList(0, null), staffColumn("getStatus"));
		assertTrue(!inserted.equals(staffColumn("getUpdateTime").get(0)));
		String both = a + "," + b;
		staff.doCheckPass(request(null, both));
		assertEquals(Lists.newArrayList(1, 1), staffColumn("getStatus"));
		staff.doRecycle(request(null, both));
		assertEquals(Lists.newArrayList(2, 2), staffColumn("getStatus"));
		staff.doResume(request(a, null));
		assertEquals(Lists.newArrayList(1, 2), staffColumn("getStatus"));
		staff.doCancel(request(b, null));
		assertEquals(Lists.newArrayList(1, 3), staffColumn("getStatus"));
		staff.doDelete(request(null, both));
		assertEquals(Lists.newArrayList(-1, -1), staffColumn("getStatus"));
	}

	@Test
	public void removeDeletesOnlyTheListedRows() {
		int a = insert("A", null, null).getId();
		insert("B", null, null);
		int c = insert("C", null, null).getId();
		insert("D", null, null);
		staff.doRemove(request(null, a + "," + c));
		assertEquals(Lists.newArrayList("B", "D"), staffColumn("getName"));
		StaffParamBean byName = new StaffParamBean();
		byName.setName("D");
		unitStaff.doRemove(byName);
		assertEquals(Lists.newArrayList("B"), staffColumn("getName"));
		for (String code : new String[] { "S1", "S2", "S3" }) {
			SiteParamBean bean = new SiteParamBean();
			bean.setSiteCode(code);
			site.doInsert(bean);
		}
		SiteParamBean codes = new SiteParamBean();
		codes.setPkList("S1,S3");
		site.doRemove(codes);
		assertEquals(Lists.newArrayList("S2 null"), sites());
	}

	@Test
	public void sortMovesAmongSiblings() {
		int parent = insert("P", null, null).getId();
		List<Integer> ids = new ArrayList<>();
		for (String name : new String[] { "A", "B", "C", "D" }) {
			StaffParamBean bean = new StaffParamBean();
			bean.setName(name);
			bean.setParentId(parent);
			bean.setSort(ids.size() + 1);
			ids.add(staff.doInsert(bean).getId());
		}
		int[] types = { 2, 4, 3, 1 };
		Integer[][] expected = { { null, 1, 3, 2, 4 }, { null, 1, 2, 3, 4 }, { null, 1, 2, 4, 3 }, { null, 2, 3, 1, 4 } };
		for (int i = 0; i < types.length; i++) {
			StaffParamBean request = request(ids.get(2), null);
			request.setSortType(String.valueOf(types[i]));
			staff.doSort(request);
			assertEquals("sortType " + types[i], Arrays.asList(expected[i]), staffColumn("getSort"));
		}
		// The loop above never sets sortField and succeeds. Setting it to null gives "无排序字段", and
		// an unknown name gives "排序字段无效".
		for (String field : new String[] { null, "nosuch" }) {
			StaffParamBean request = request(ids.get(0), null);
			request.setSortType("1");
			request.setSortField(field);
			try {
				staff.doSort(request);
				fail();
			} catch (RuntimeException e) {
				assertEquals(field == null ? "无排序字段" : "排序字段无效", e.getMessage());
			}
		}
		// A service created with new, outside the context, still sorts; afterDoSort gets a result
		// map whose "pkValue" is the moved row's id.
		final List<Object> hooked = new ArrayList<>();
		StaffParamBean request = request(ids.get(0), null);
		request.setSortType("1");
		new com.quatelor.biz.demo.service.StaffService() {
			@Override
			protected void afterDoSort(Map<String, Object> resultMap) {
				hooked.add(resultMap.get("pkValue"));
			}
		}.doSort(request);
		assertEquals(Lists.newArrayList(ids.get(0)), hooked);
	}

	@Test
	public void countAndCountPerDept() {
		int sales = dept("Sales");
		int ops = dept("Ops");
		insert("A", sales, null);
		insert("B", sales, null);
		insert("C", ops, null);
		StaffParamBean request = new StaffParamBean();
		request.setDeptId(sales);
		assertEquals(2L, staff.doCount(request).getResult());
		JSONObject groupBy = new JSONObject(ImmutableMap.<String, Object>of("field", "dept_id", "groupBy", "dept_id"));
		List<Map> counts = (List) ((BaseService) staff).doCountGroupBy(groupBy).getResult();
		assertEquals(2, counts.size());
		for (Map count : counts) {
			assertEquals(count.get("dept_id").equals(sales) ? 2L : 1L, count.get("total"));
		}
	}

	@Test
	public void exportKeysRowsByHeaders() {
		int sales = dept("Sales");
		insert("Ann", sales, null);
		Map row = staff.doExport(new StaffParamBean()).get(0);
		assertEquals("Ann", row.get("姓名"));
		assertEquals("Sales", row.get("部门"));
		assertEquals("Ann", unitStaff.doExport(new StaffParamBean()).get(0).get("姓名"));
		final List<SearchFilter> hooked = new ArrayList<>();
		new com.quatelor.demo.service.StaffService() {
			@Override
			protected void beforeDoExport(SearchFilter filter) {
				hooked.add(filter);
			}
		}.doExport(new StaffParamBean());
		assertEquals(1, hooked.size());
	}

	@Test
	public void importInsertsUpdatesAndMarksFailures() {
		int a = insert("A", null, null).getId();
		String file = JSON.toJSONString(Lists.newArrayList(ImmutableMap.of("姓名", "New", "爱好", "chess"),
				ImmutableMap.of("编号", String.valueOf(a), "姓名", "A2")));
		Map result = staff.doImport(importFilter(file));
		assertEquals(Lists.newArrayList(true), result.get("status"));
		assertEquals(Lists.newArrayList("A2", "New"), staffColumn("getName"));
		assertEquals("{\"hobby\":\"chess\"}", staffColumn("getExt").get(1));

		result = staff.doImport(importFilter(JSON.toJSONString(Lists.newArrayList(ImmutableMap.of("姓名", "New")))));
		assertEquals(Lists.newArrayList(false), result.get("status"));
		assertEquals("失败 : 编码重复!", ((List<Map>) result.get("dataList")).get(0).get("执行结果"));
		assertEquals(2, staffColumn("getId").size());

		site.doImport(importFilter(JSON.toJSONString(Lists.newArrayList(ImmutableMap.of("站点", "S1", "名称", "One")))));
		result = site.doImport(importFilter(JSON.toJSONString(Lists.newArrayList(ImmutableMap.of("站点", "S1", "名称", "Uno"),
				ImmutableMap.of("站点", "S2", "名称", "Two")))));
		assertEquals(Lists.newArrayList(true), result.get("status"));
		assertEquals(Lists.newArrayList("S1 Uno", "S2 Two"), sites());
	}

	/**
	 * Wraps the JSON text as the "file" parameter, in a one-item list under "param".
	 */
	private ParamFilter importFilter(String file) {
		ParamRule rule = new ParamRule();
		rule.setParamField("file");
		rule.setParamValue(file);
		ParamFilter filter = new ParamFilter();
		filter.setParamData(ImmutableMap.<String, Object>of("param", Lists.newArrayList(rule)));
		return filter;
	}
}
