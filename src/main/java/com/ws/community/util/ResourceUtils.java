/*
 * Reads strings, arrays, typed arrays and drawables through the application context, so callers
 * need no Context of their own.
 */
package com.ws.community.util;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ws.community.main.LocationApplication;

public class ResourceUtils {

	public static String getString(int resId) {
		return LocationApplication.getAppInstance().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return LocationApplication.getAppInstance().getResources().getStringArray(resId);
	}

	/**
	 * The caller must recycle the returned TypedArray when done with it.
	 */
	public static TypedArray getTypedArray(int resId) {
		return LocationApplication.getAppInstance().getResources().obtainTypedArray(resId);
	}

	public static Drawable getDrawable(int resId) {
		// ContextCompat picks the right drawable call for the running Android version.
		return ContextCompat.getDrawable(LocationApplication.getAppInstance(), resId);
	}
}
