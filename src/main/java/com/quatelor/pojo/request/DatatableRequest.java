package com.quatelor.pojo.request;

import com.alibaba.fastjson.util.TypeUtils;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.Page;
import com.quatelor.pojo.common.ReflectionUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Reads paging values from a request given as a map or a bean. getPageInfo starts from Page's
 * defaults and replaces only the values getInt finds. getInt reads a map entry, or calls the
 * bean's getter through ReflectionUtils.
 */
public class DatatableRequest {

	/**
	 * 读取请求中的 pageNo、pageSize，没有时取 Page 的默认值
	 * @param param 参数对象或 Map
	 * @return
	 */
	public Page getPageInfo(Object param) {
		Page page = new Page();
		// Bean requests need getPageNo and getPageSize getters; without them the values stay at
		// the defaults.
		Integer pageNo = getInt(param, "pageNo");
		Integer pageSize = getInt(param, "pageSize");
		// A value that is absent or blank keeps the default, so the page stays at 1 of 10 rows.
		if (pageNo != null) {
			page.setPageNo(pageNo);
		}
		if (pageSize != null) {
			page.setPageSize(pageSize);
		}
		return page;
	}

	private Integer getInt(Object param, String name) {
		// For a bean, "pageNo" becomes a call to getPageNo; a missing getter gives null.
		Object value = param instanceof Map ? ((Map) param).get(name)
				: ReflectionUtils.invoke(param, StringUtil.getBeanMethodName("get", name));
		// Blank text counts as missing; "2" gives 2, and text that is not a number throws from
		// castToInt.
		return value == null || StringUtils.isBlank(value.toString()) ? null : TypeUtils.castToInt(value);
	}
}
