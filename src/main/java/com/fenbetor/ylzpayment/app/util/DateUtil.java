/*
 * Formats dates by delegating to DateHelper, and turns server date strings into yyyy年MM月dd日 text
 * using DateHelper's exact-length parse with its leading-yyyyMMdd fallback.
 */
package com.fenbetor.ylzpayment.app.util;

import java.util.Date;

/**
 * 日期工具(dateToString 与 DateHelper 相同)
 */
public class DateUtil {

	public static String dateToString(Date date, String pattern) {
		return DateHelper.dateToString(date, pattern);
	}

	/**
	 * 服务端日期(yyyyMMdd[HHmmss] 等)转为 yyyy年MM月dd日;无法解析时原样返回
	 */
	public static String stringToChineseDate(String date) {
		Date d = DateHelper.getDate(date);
		if (d == null) {
			d = DateHelper.getDate2(date);
		}
		if (d == null) {
			return date == null ? "" : date;
		}
		return DateHelper.dateToString(d, "yyyy年MM月dd日");
	}
}
