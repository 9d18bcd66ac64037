package com.ws.community.util.advert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ws.community.main.LocationApplication;

/**
 * Whether the splash may ask the server for its advert: only with a network connection.
 */
public class AdvertCache {

	public static boolean isAvailable() {
		ConnectivityManager manager = (ConnectivityManager) LocationApplication.getAppInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
