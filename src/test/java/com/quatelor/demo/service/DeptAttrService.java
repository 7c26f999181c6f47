/*
 * Binds CommonService to the DeptAttr types with Integer as the fourth type argument; each factory
 * method returns a fresh object per call, never a shared one.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.DeptAttr;
import com.quatelor.demo.po.DeptAttrExample;
import com.quatelor.demo.po.DeptAttrParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table DeptAttr. */
@Service
public class DeptAttrService extends CommonService<DeptAttr, DeptAttrParamBean, DeptAttr, Integer, DeptAttrExample> {
	/**
	 * DeptAttr is used both as the result bean and as the po bean.
	 */
	public DeptAttr createResultBean() { return new DeptAttr(); }
	public DeptAttrParamBean createParamBean() { return new DeptAttrParamBean(); }
	public DeptAttr createPoBean() { return new DeptAttr(); }
	public DeptAttrExample createExample() { return new DeptAttrExample(); }
}
