package com.quatelor.pojo.common;

import com.alibaba.fastjson.JSONArray;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ResultBean;

import java.util.List;

public class ManagerFilterUtils {

	public static ResultBean createResult(int status, String msg, Object result) {
		ResultBean resultBean = new ResultBean();
		resultBean.setStatus(status);
		resultBean.setMsg(msg);
		resultBean.setResult(result);
		return resultBean;
	}

	public static BaseResultBean createBaseResultBean(int status, String msg, Object result) {
		BaseResultBean resultBean = new BaseResultBean();
		resultBean.setStatus(status);
		resultBean.setMsg(msg);
		resultBean.setResult(result);
		return resultBean;
	}

	/**
	 * 查询成功的结果，数据放在 JSONArray 中
	 * @param page
	 * @param list
	 * @return
	 */
	public static ResultBean createSuccessResult(Page page, List list) {
		ResultBean resultBean = createResult(1, "", new JSONArray(list));
		resultBean.setPage(page);
		return resultBean;
	}
}
