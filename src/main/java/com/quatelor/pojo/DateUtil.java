package com.quatelor.pojo;

import java.util.Date;

public class DateUtil {

	/**
	 * 日期的毫秒时间戳
	 * @param date
	 * @return
	 */
	public static long getTimestampsByDate(Date date) {
		return date.getTime();
	}
}
