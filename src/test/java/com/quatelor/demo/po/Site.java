package com.quatelor.demo.po;

/** Row of table site, keyed by its text code. */
public class Site {
	private String siteCode;
	private String siteName;

	public String getSiteCode() { return siteCode; }
	public void setSiteCode(String siteCode) { this.siteCode = siteCode; }

	public String getSiteName() { return siteName; }
	public void setSiteName(String siteName) { this.siteName = siteName; }
}
