/*
 * Binds CommonService to the AttrValue types with Integer as the fourth type argument; each
 * factory method returns a fresh object per call, so no two callers share one bean.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.AttrValue;
import com.quatelor.demo.po.AttrValueExample;
import com.quatelor.demo.po.AttrValueParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table AttrValue. */
@Service
public class AttrValueService extends CommonService<AttrValue, AttrValueParamBean, AttrValue, Integer, AttrValueExample> {
	/**
	 * The result bean and the po bean are both AttrValue.
	 */
	public AttrValue createResultBean() { return new AttrValue(); }
	public AttrValueParamBean createParamBean() { return new AttrValueParamBean(); }
	public AttrValue createPoBean() { return new AttrValue(); }
	public AttrValueExample createExample() { return new AttrValueExample(); }
}
