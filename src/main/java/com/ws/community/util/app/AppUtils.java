/*
 * Reads the app's own package data, meaning version code, version name and manifest meta-data,
 * through the application context's PackageManager, and hands an apk to the installer. When the
 * package can't be found, the lookups give 0 or an empty string instead of throwing.
 */
package com.ws.community.util.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ws.community.main.LocationApplication;
import com.ws.community.util.FileUtils;

public class AppUtils {

	private static PackageInfo packageInfo() {
		Context context = LocationApplication.getAppInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	/**
	 * A meta-data value of the application in the manifest, or "" when absent.
	 */
	public static String getMetaData(String name) {
		Context context = LocationApplication.getAppInstance();
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// String.valueOf keeps numeric or boolean meta-data as text, e.g. an integer 5 becomes
			// "5".
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Opens the file with the installer when it is an apk.
	 */
	public static void openFile(String path) {
		// FileUtils sets FLAG_ACTIVITY_NEW_TASK, which a start from the application context rather
		// than an activity needs.
		Intent intent = FileUtils.getIntent(path, "application/vnd.android.package-archive");
		LocationApplication.getAppInstance().startActivity(intent);
	}
}
