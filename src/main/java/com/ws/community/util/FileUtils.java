package com.ws.community.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileUtils {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Deletes the folder's content and the folder, or the file.
	 */
	public static void deleteDir(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * An intent that opens the file with the given MIME type.
	 */
	public static Intent getIntent(String path, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		return intent;
	}
}
