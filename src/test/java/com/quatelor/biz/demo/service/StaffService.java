/*
 * Binds the generic base service to the staff types: the factory methods return new beans, and
 * getRelatedService supplies the linked services.
 */
package com.quatelor.biz.demo.service;

import com.google.common.collect.ImmutableMap;
import com.quatelor.biz.common.service.BaseService;
import com.quatelor.demo.po.Staff;
import com.quatelor.demo.po.StaffExample;
import com.quatelor.demo.po.StaffParamBean;

import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

/** Biz service of staff: linkage to dept, sub-staff counts and the ext show fields, per mapping.json. */
@Service("staffBizService")
public class StaffService extends BaseService<StaffParamBean, StaffParamBean, Staff, Integer, StaffExample> {
	public StaffParamBean createResultBean() { return new StaffParamBean(); }
	public StaffParamBean createParamBean() { return new StaffParamBean(); }
	public Staff createPoBean() { return new Staff(); }
	public StaffExample createExample() { return new StaffExample(); }

	public Map getRelatedService() {
		// These are the beans named deptService and staffService, not the biz beans, and they are
		// looked up in the context registered at call time.
		return ImmutableMap.of("dept", ContextLoader.getCurrentWebApplicationContext().getBean("deptService"),
				"staff", ContextLoader.getCurrentWebApplicationContext().getBean("staffService"));
	}
}
