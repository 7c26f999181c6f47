/*
 * Holds paging input and the total row count found; pageNo counts from 1, and a new Page asks for
 * page 1 of 10 rows.
 */
package com.quatelor.pojo.api;

/**
 * 分页信息
 */
public class Page<T> {
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalRecord;

	/**
	 * 当前页第一条的偏移量
	 * @return
	 */
	public int getStart() {
		// Zero-based offset of the first row: pageNo 3 with pageSize 10 gives (3 - 1) * 10 = 20,
		// and page 1 gives 0.
		return (pageNo - 1) * pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}
}
