package com.ws.community.util;

import com.ws.community.main.LocationApplication;

import java.util.regex.Pattern;

/**
 * String helpers: blank checks, formatting from resources, length in display units, URL check.
 */
public class CommonUtils2 {

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|file)://\\S+$");

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String formatString(int resId, String arg) {
		return LocationApplication.getAppInstance().getString(resId, arg);
	}

	/**
	 * A Chinese (non-ASCII) character counts 2, any other character 1.
	 */
	public static int getCharLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 127 ? 2 : 1;
		}
		return len;
	}

	public static boolean isUrl(String str) {
		return str != null && URL_PATTERN.matcher(str).matches();
	}
}
