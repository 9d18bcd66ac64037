/*
 * Android logging under one tag; String.valueOf writes a null message as the text null.
 */
package com.ws.community.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "community";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void printError(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
