/*
 * Blurs a mutable ARGB copy by replacing each pixel with the per-channel mean of the square window
 * around it.
 */
package com.ws.community.util;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * A box blur of the bitmap with the given radius in pixels; a new bitmap is returned.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] result = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					// Clamping repeats edge pixels, so every window holds (2r+1)² samples; radius
					// 1 gives n = 9 even at a corner.
					int yy = Math.min(h - 1, Math.max(0, y + dy));
					for (int dx = -radius; dx <= radius; dx++) {
						int xx = Math.min(w - 1, Math.max(0, x + dx));
						int p = pixels[yy * w + xx];
						// The unsigned shift keeps alpha in 0–255; a signed shift would carry the
						// sign bit for alpha above 127.
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				result[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		bitmap.setPixels(result, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
