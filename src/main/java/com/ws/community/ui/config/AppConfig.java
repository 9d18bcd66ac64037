package com.ws.community.ui.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ws.community.main.LocationApplication;

import java.io.File;

/**
 * The app's settings (SharedPreferences "app_config") and its folders under the app's storage.
 * Some folders are read under two names: downloadDir and downloadPath are the one download folder,
 * which also holds the saved sign-in page (htmlDir) and upgrade apks (savePath); emojiDir and
 * emojiPath are the emoji image cache, which is cacheDir.
 */
public class AppConfig {

	private static AppConfig instance;

	private final SharedPreferences preferences;

	public final String cacheDir;
	public final String emojiDir;
	public final String emojiPath;
	public final String downloadDir;
	public final String downloadPath;
	public final String htmlDir;
	public final String savePath;
	public final String photoDir;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		cacheDir = folder(base, "cache");
		emojiDir = cacheDir;
		emojiPath = cacheDir;
		downloadDir = folder(base, "download");
		downloadPath = downloadDir;
		htmlDir = downloadDir;
		savePath = downloadDir;
		photoDir = folder(base, "photo");
	}

	private static String folder(File base, String name) {
		File dir = new File(base, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Sets up the settings of the app's context; the application does this at start. */
	public static synchronized void init(Context context) {
		instance = new AppConfig(context);
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			init(LocationApplication.getAppInstance());
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void putFloat(String key, float value) {
		preferences.edit().putFloat(key, value).apply();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
