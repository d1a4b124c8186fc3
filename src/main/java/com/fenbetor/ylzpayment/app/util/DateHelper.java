/*
 * Parses and formats date strings with non-lenient SimpleDateFormat instances created per call. It
 * converts compact server forms such as yyyyMMddHHmmss into dashed, Chinese or weekday text.
 * getDate picks a pattern by exact length, getDate2 reads only a leading yyyyMMdd, and
 * getDbDateToDefine3 chains the two as a fallback.
 */
package com.fenbetor.ylzpayment.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateHelper {

	/** getDate 依次尝试的格式 */
	private static final String[] PATTERNS = {"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd", "yyyy-MM-dd"};
	private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * yyyyMMdd[HHmmss] 转为 yyyy-MM-dd[ HH:mm:ss];格式不符时原样返回
	 */
	public static String convertToStrDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		try {
			// Longer input is cut to 14 or 8 characters; fewer than 8 characters, or an impossible
			// value, returns the input unchanged.
			if (date.length() >= 14) {
				return dateToString(parse(date.substring(0, 14), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
			} else if (date.length() >= 8) {
				return dateToString(parse(date.substring(0, 8), "yyyyMMdd"), "yyyy-MM-dd");
			}
		} catch (ParseException e) {
			// 原样返回
		}
		return date;
	}

	/**
	 * 解析日期(yyyyMMddHHmmss、yyyy-MM-dd HH:mm:ss、yyyyMMdd、yyyy-MM-dd),失败返回 null
	 */
	public static Date getDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		for (String pattern : PATTERNS) {
			// Only the pattern of equal length is tried: 14, 19, 8 or 10 characters. Any other
			// length gives null.
			if (pattern.replace("'", "").length() != date.length()) {
				continue;
			}
			try {
				return parse(date, pattern);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return null;
	}

	/**
	 * 解析 yyyyMMdd,失败返回 null
	 */
	public static Date getDate2(String date) {
		// Characters after the first 8 are ignored, so this accepts lengths that getDate rejects,
		// such as 12.
		if (TextUtils.isEmpty(date) || date.length() < 8) {
			return null;
		}
		try {
			return parse(date.substring(0, 8), "yyyyMMdd");
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 两个日期相差的天数(按日历日,date1 - date2)
	 */
	public static long getDividerDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return -1;
		}
		// Both dates are moved to midnight first, so 23:00 and 01:00 on the next day differ by 1;
		// either argument null gives -1.
		return (startOfDay(date1) - startOfDay(date2)) / (24L * 60 * 60 * 1000);
	}

	/**
	 * 星期几,如"星期一"
	 */
	public static String getWeek(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday, hence the -1 when indexing WEEKS.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * MM-dd
	 */
	public static String getoDateStr1(Date date) {
		return dateToString(date, "MM-dd");
	}

	/**
	 * yyyy年MM月
	 */
	public static String getoDateStr3(Date date) {
		return dateToString(date, "yyyy年MM月");
	}

	public static String dateToString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter is built on each call because SimpleDateFormat instances are not safe to
		// share between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 数据库日期转为 yyyy-MM-dd
	 */
	public static String getDbDateToDefine3(String date) {
		Date d = getDate(date);
		if (d == null) {
			d = getDate2(date);
		}
		return d == null ? (date == null ? "" : date) : dateToString(d, "yyyy-MM-dd");
	}

	/**
	 * 当前时间是否在给定日期之前(如 token 未过期);日期无法解析时返回 false
	 */
	public static boolean isDateBefore(String date) {
		Date d = getDate(date);
		return d != null && new Date().before(d);
	}

	private static Date parse(String date, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Non-lenient parsing rejects values such as month 13 or day 32 instead of rolling them
		// over.
		format.setLenient(false);
		return format.parse(date);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
