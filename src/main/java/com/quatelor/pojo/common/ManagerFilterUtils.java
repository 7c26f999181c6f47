package com.quatelor.pojo.common;

import com.alibaba.fastjson.JSONArray;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.api.ResultBean;

import java.util.List;

/**
 * Factories for result beans. Both create methods pass a new bean through fill, which sets status,
 * message and result in one place. createSuccessResult adds status 1, an empty message and the
 * page.
 */
public class ManagerFilterUtils {

	public static ResultBean createResult(int status, String msg, Object result) {
		return fill(new ResultBean(), status, msg, result);
	}

	public static BaseResultBean createBaseResultBean(int status, String msg, Object result) {
		return fill(new BaseResultBean(), status, msg, result);
	}

	/**
	 * 查询成功的结果，数据放在 JSONArray 中
	 * @param page
	 * @param list
	 * @return
	 */
	public static ResultBean createSuccessResult(Page page, List list) {
		// The rows are wrapped in a fastjson JSONArray, so the result serializes as a JSON array.
		ResultBean resultBean = createResult(1, "", new JSONArray(list));
		resultBean.setPage(page);
		return resultBean;
	}

	/**
	 * Generic, so ResultBean and BaseResultBean share one set of setter calls and each caller
	 * keeps its concrete type.
	 */
	private static <T extends BaseResultBean> T fill(T resultBean, int status, String msg, Object result) {
		resultBean.setStatus(status);
		resultBean.setMsg(msg);
		resultBean.setResult(result);
		return resultBean;
	}
}
