/*
 * Adds the paging state, so a list query returns its rows and its totals in one object.
 */
package com.quatelor.pojo.api;

/**
 * 带分页信息的返回结果
 */
public class ResultBean extends BaseResultBean {
	private Page<?> page;

	public Page<?> getPage() {
		return page;
	}

	public void setPage(Page<?> page) {
		this.page = page;
	}
}
