/*
 * Binds CommonService to the Staff types with Integer as the fourth type argument; each factory
 * method returns a new object per call.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.Staff;
import com.quatelor.demo.po.StaffExample;
import com.quatelor.demo.po.StaffParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table Staff. */
@Service
public class StaffService extends CommonService<Staff, StaffParamBean, Staff, Integer, StaffExample> {
	/**
	 * Staff fills both the result and the po role, one fresh instance per call.
	 */
	public Staff createResultBean() { return new Staff(); }
	public StaffParamBean createParamBean() { return new StaffParamBean(); }
	public Staff createPoBean() { return new Staff(); }
	public StaffExample createExample() { return new StaffExample(); }
}
