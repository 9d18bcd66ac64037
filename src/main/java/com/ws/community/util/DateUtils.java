package com.ws.community.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * A server time as a short relative text: 刚刚, n分钟前, n小时前, n天前, else the date.
	 * Text that is not a server time is returned as it is.
	 */
	public static String parseDate(String time) {
		Date date;
		try {
			date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return (minutes / 60) + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return (minutes / (24 * 60)) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
