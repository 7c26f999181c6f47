/*
 * A prototype bean, so each getBean call returns a new instance.
 */
package com.quatelor.demo.po;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("siteParamBean")
@Scope("prototype")
public class SiteParamBean extends Site {
	/**
	 * The pkList string property is not a column of site.
	 */
	private String pkList;

	public String getPkField() { return "siteCode"; }
	public String getPkList() { return pkList; }
	public void setPkList(String pkList) { this.pkList = pkList; }
}
