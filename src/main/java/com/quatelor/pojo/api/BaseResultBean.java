/*
 * Holds one service answer: an int status, a text message and an untyped result.
 * ManagerFilterUtils fills all three, and ResultBean adds paging.
 */
package com.quatelor.pojo.api;

/**
 * 返回结果：状态、消息和数据
 */
public class BaseResultBean {
	/**
	 * createSuccessResult sets 1 here; any other value comes from the caller.
	 */
	private int status;
	private String msg;
	private Object result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
