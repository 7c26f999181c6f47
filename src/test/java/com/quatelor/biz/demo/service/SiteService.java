package com.quatelor.biz.demo.service;

import com.google.common.collect.ImmutableMap;
import com.quatelor.biz.common.service.BaseService;
import com.quatelor.demo.po.Site;
import com.quatelor.demo.po.SiteExample;
import com.quatelor.demo.po.SiteParamBean;

import java.util.Map;

import org.springframework.stereotype.Service;

/** Biz service of site, a table keyed by text, for the import and remove of text keys. */
@Service("siteBizService")
public class SiteService extends BaseService<SiteParamBean, SiteParamBean, Site, String, SiteExample> {
	public SiteParamBean createResultBean() { return new SiteParamBean(); }
	public SiteParamBean createParamBean() { return new SiteParamBean(); }
	public Site createPoBean() { return new Site(); }
	public SiteExample createExample() { return new SiteExample(); }

	public Map getRelatedService() {
		return ImmutableMap.of();
	}
}
