/*
 * Each public entry point ends in the four-argument loadImage, so the display, load, image and
 * avatar variants behave alike.
 */
package com.ws.community.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ws.community.R;
import com.ws.community.util.CommonUtils;

/**
 * Loads images into views with Picasso; an empty or malformed URL shows the placeholder.
 */
public class ImageLoader {

	public static void display(Context context, String url, ImageView view) {
		loadImage(context, url, view, null);
	}

	public static void load(Context context, String url, ImageView view) {
		loadImage(context, url, view, null);
	}

	public static void loadImage(Context context, String url, ImageView view) {
		loadImage(context, url, view, null);
	}

	public static void loadAvatar(Context context, String url, ImageView view) {
		loadImage(context, url, view, null);
	}

	public static void loadImage(Context context, String url, ImageView view, Callback callback) {
		// Text that CommonUtils.isUrl rejects never reaches Picasso: the placeholder is set
		// directly, and any callback gets onError at once.
		if (!CommonUtils.isUrl(url)) {
			view.setImageResource(R.drawable.icon_login_backgroud);
			if (callback != null) {
				callback.onError();
			}
			return;
		}
		// One drawable serves both while loading and on failure, and into accepts a null callback.
		Picasso.with(context).load(url).placeholder(R.drawable.icon_login_backgroud)
				.error(R.drawable.icon_login_backgroud).into(view, callback);
	}
}
