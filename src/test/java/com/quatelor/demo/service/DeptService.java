/*
 * Binds CommonService to the Dept types with Integer as the fourth type argument; every factory
 * call builds a new object.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.Dept;
import com.quatelor.demo.po.DeptExample;
import com.quatelor.demo.po.DeptParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table Dept. */
@Service
public class DeptService extends CommonService<Dept, DeptParamBean, Dept, Integer, DeptExample> {
	/**
	 * Dept is both the result type and the po type, yet each call returns its own instance.
	 */
	public Dept createResultBean() { return new Dept(); }
	public DeptParamBean createParamBean() { return new DeptParamBean(); }
	public Dept createPoBean() { return new Dept(); }
	public DeptExample createExample() { return new DeptExample(); }
}
