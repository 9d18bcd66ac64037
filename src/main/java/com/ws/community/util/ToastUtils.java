/*
 * Short toasts on the application context; a resource id always shows, but blank text shows
 * nothing.
 */
package com.ws.community.util;

import android.widget.Toast;

import com.ws.community.main.LocationApplication;

public class ToastUtils {

	public static void showToast(int resId) {
		Toast.makeText(LocationApplication.getAppInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		if (CommonUtils.isNotBlank(text)) {
			Toast.makeText(LocationApplication.getAppInstance(), text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as showToast(String), blank check included.
	 */
	public static void showToastText(String text) {
		showToast(text);
	}
}
