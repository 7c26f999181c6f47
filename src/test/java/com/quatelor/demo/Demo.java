/*
 * Starts a Spring web context on a mock servlet context and inserts one dept and two staff rows,
 * the second linked to the first as its parent. It then prints the staff search as formatted JSON.
 * start and reset are shared with the tests, which call start once per instance and reset before
 * each test.
 */
package com.quatelor.demo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.quatelor.biz.demo.service.StaffService;
import com.quatelor.demo.po.DeptParamBean;
import com.quatelor.demo.po.StaffParamBean;
import com.quatelor.demo.service.DeptService;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/** The README's example: a dept, a staff and his subordinate, then the staff search. */
public class Demo {

	/** Starts the context once and registers it where ContextLoader.getCurrentWebApplicationContext() finds it. */
	public static WebApplicationContext start() {
		// The check makes start idempotent: a later call returns the registered context instead of
		// building a second one.
		if (ContextLoader.getCurrentWebApplicationContext() == null) {
			AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
			context.register(DemoConfig.class);
			// Initialising through ContextLoader refreshes the context and registers it as
			// current, which the services' getRelatedService lookups depend on.
			new ContextLoader(context).initWebApplicationContext(new MockServletContext());
		}
		return ContextLoader.getCurrentWebApplicationContext();
	}

	/** Empties the tables and reloads the attribute keys and values. */
	public static void reset() {
		// Calls start first, so reset works even before anything else has started the context.
		new ResourceDatabasePopulator(new ClassPathResource("schema.sql")).execute(start().getBean(DataSource.class));
	}

	public static void main(String[] args) {
		WebApplicationContext context = start();
		DeptParamBean dept = new DeptParamBean();
		dept.setDeptCode("D01");
		dept.setDeptName("Sales");
		// The code reads dept.getId() right after this, so the insert must write the generated key
		// back into the bean.
		context.getBean(DeptService.class).doInsert(dept);

		StaffService staffService = context.getBean(StaffService.class);
		StaffParamBean boss = new StaffParamBean();
		boss.setName("Alice");
		boss.setDeptId(dept.getId());
		staffService.doInsert(boss);
		StaffParamBean clerk = new StaffParamBean();
		clerk.setName("Bob");
		clerk.setDeptId(dept.getId());
		// The clerk's parentId is the boss's generated id, which makes the clerk a subordinate.
		clerk.setParentId(boss.getId());
		staffService.doInsert(clerk);

		// WriteDateUseDateFormat prints createTime and updateTime as formatted dates instead of
		// epoch milliseconds.
		System.out.println(JSON.toJSONString(staffService.doSearch(new StaffParamBean()), SerializerFeature.PrettyFormat, SerializerFeature.WriteDateUseDateFormat));
	}
}
