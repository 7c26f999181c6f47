/*
 * Binds CommonService to the Site types, the only service here whose fourth type argument is
 * String rather than Integer; every factory call builds a new object.
 */
package com.quatelor.demo.service;

import com.quatelor.biz.common.service.CommonService;
import com.quatelor.demo.po.Site;
import com.quatelor.demo.po.SiteExample;
import com.quatelor.demo.po.SiteParamBean;

import org.springframework.stereotype.Service;

/** Unit service of table Site. */
@Service
public class SiteService extends CommonService<Site, SiteParamBean, Site, String, SiteExample> {
	/**
	 * Site is both the result type and the po type.
	 */
	public Site createResultBean() { return new Site(); }
	public SiteParamBean createParamBean() { return new SiteParamBean(); }
	public Site createPoBean() { return new Site(); }
	public SiteExample createExample() { return new SiteExample(); }
}
