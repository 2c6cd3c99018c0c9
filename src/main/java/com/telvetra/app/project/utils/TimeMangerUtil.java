/*
 * Formats dates as yyyy-MM-dd and turns a time string into relative Chinese text. parse tries
 * three patterns strictly, from longest to shortest. getChinesetimeView picks a bucket from the
 * elapsed minutes, checks for yesterday by calendar day, and otherwise prints the date.
 */
package com.telvetra.app.project.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: today's date and friendly "time ago" text.
 */
public class TimeMangerUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** 可解析的时间格式，先长后短 */
	private static final String[] PARSE_FORMATS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 今天的日期，如 2016-09-01
	 */
	public static String getNowDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 友好时间显示：刚刚 / N分钟前 / N小时前 / 昨天 / 日期。
	 * 无法解析的时间原样返回。
	 */
	public static String getChinesetimeView(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// A time in the future gives a negative diff, skips the relative buckets and prints the
		// plain date.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0) {
			long minutes = diff / (60 * 1000L);
			if (minutes < 1) {
				return "刚刚";
			}
			if (minutes < 60) {
				return minutes + "分钟前";
			}
			if (minutes < 24 * 60) {
				// Hours are truncated: 150 minutes gives 2小时前.
				return (minutes / 60) + "小时前";
			}
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			Calendar then = Calendar.getInstance();
			then.setTime(date);
			if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
					&& then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
				return "昨天";
			}
		}
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// Longest first matters: parse does not need to consume the whole string, so "yyyy-MM-dd"
		// would accept a full timestamp and drop its time part.
		for (String format : PARSE_FORMATS) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
				sdf.setLenient(false);
				return sdf.parse(time.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}
}
