/*
 * Binds CommonService to the AttrKey types with Integer as the fourth type argument; each factory
 * method below returns a new, unshared object on every call.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.AttrKey;
import com.quatelor.demo.po.AttrKeyExample;
import com.quatelor.demo.po.AttrKeyParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table AttrKey. */
@Service
public class AttrKeyService extends CommonService<AttrKey, AttrKeyParamBean, AttrKey, Integer, AttrKeyExample> {
	/**
	 * AttrKey serves as both the result and the po type.
	 */
	public AttrKey createResultBean() { return new AttrKey(); }
	public AttrKeyParamBean createParamBean() { return new AttrKeyParamBean(); }
	public AttrKey createPoBean() { return new AttrKey(); }
	public AttrKeyExample createExample() { return new AttrKeyExample(); }
}
