package com.ws.community.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ws.community.ui.config.AppConfig;
import com.ws.community.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {

	/**
	 * Writes the image as a JPEG of at most maxBytes (lowering the quality, then halving the size)
	 * into the photo folder and returns its path; the original path when it can't be read.
	 */
	public static String compress(String path, long maxBytes) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return path;
		}
		byte[] bytes = encode(bitmap, maxBytes);
		File out = new File(AppConfig.getInstance().photoDir, "upload_" + DateUtils.formatNow("yyyyMMddHHmmssSSS") + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			stream.write(bytes);
		} catch (IOException e) {
			return path;
		}
		return out.getAbsolutePath();
	}

	static byte[] encode(Bitmap bitmap, long maxBytes) {
		Bitmap current = bitmap;
		while (true) {
			for (int quality = 90; quality >= 30; quality -= 20) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				current.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
				if (buffer.size() <= maxBytes || (current.getWidth() <= 64 && quality <= 30)) {
					return buffer.toByteArray();
				}
			}
			current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
					Math.max(1, current.getHeight() / 2), true);
		}
	}

	/**
	 * The average colour of the bitmap, darkened for a status bar.
	 */
	public static int extractColor(Bitmap bitmap) {
		Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
		int color = one.getPixel(0, 0);
		return Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
	}
}
