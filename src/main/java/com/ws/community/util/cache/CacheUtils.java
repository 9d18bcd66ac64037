package com.ws.community.util.cache;

import android.content.Context;

import com.ws.community.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folder and clearing it.
 */
public class CacheUtils {

	public static String getTotalCacheSize(Context context) {
		return formatSize(folderSize(context.getCacheDir()));
	}

	public static void clearAllCache(Context context) {
		File[] children = context.getCacheDir().listFiles();
		if (children != null) {
			for (File child : children) {
				FileUtils.deleteDir(child.getAbsolutePath());
			}
		}
	}

	static long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += folderSize(child);
			}
		}
		return size;
	}

	/**
	 * 0 gives "0K"; else K below a megabyte, M below a gigabyte, then G, with two decimals.
	 */
	public static String formatSize(long bytes) {
		double kb = bytes / 1024.0;
		if (kb < 1024) {
			return bytes == 0 ? "0K" : String.format(Locale.US, "%.2fK", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fM", mb);
		}
		return String.format(Locale.US, "%.2fG", mb / 1024);
	}
}
