/*
 * Gives the version name from AppUtils; empty when package info can't be read.
 */
package com.ws.community.util;

import com.ws.community.util.app.AppUtils;

public class AppVersion {

	public static String getVersionName() {
		return AppUtils.getVersionName();
	}
}
