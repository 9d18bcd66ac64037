package com.ws.community.util.file;

import com.ws.community.util.CommonUtils;

import java.io.File;

public class ImageFileUtils {

	/**
	 * A new file path in the photo folder for the camera to write.
	 */
	public static String createPhotoPath() {
		return CommonUtils.buildPhotoFilePath();
	}

	public static boolean isFileExists(String path) {
		return path != null && !path.isEmpty() && new File(path).isFile();
	}
}
