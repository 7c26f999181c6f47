/*
 * Binds the generic EAV service to the dept types. The factory methods return new beans for
 * results, parameters, rows and queries, and getRelatedService supplies the attribute key,
 * attribute value and dept attribute services.
 */
package com.quatelor.biz.demo.service;

import com.google.common.collect.ImmutableMap;
import com.quatelor.biz.common.service.EavBaseService;
import com.quatelor.demo.po.Dept;
import com.quatelor.demo.po.DeptExample;
import com.quatelor.demo.po.DeptParamBean;

import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

/** Biz service of dept with the EAV attributes of mapping.json's eav.dept. */
@Service("deptBizService")
public class DeptService extends EavBaseService<Dept, DeptParamBean, Dept, Integer, DeptExample> {
	public Dept createResultBean() { return new Dept(); }
	public DeptParamBean createParamBean() { return new DeptParamBean(); }
	public Dept createPoBean() { return new Dept(); }
	public DeptExample createExample() { return new DeptExample(); }

	/**
	 * Each call looks the beans up in the current web context, so a context must already be
	 * registered, as Demo.start does.
	 */
	public Map getRelatedService() {
		return ImmutableMap.of("AttrKey", ContextLoader.getCurrentWebApplicationContext().getBean("attrKeyService"),
				"AttrValue", ContextLoader.getCurrentWebApplicationContext().getBean("attrValueService"),
				"DeptAttr", ContextLoader.getCurrentWebApplicationContext().getBean("deptAttrService"));
	}
}
