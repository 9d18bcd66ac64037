package com.ws.community.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.main.LocationApplication;
import com.ws.community.ui.config.AppConfig;

import java.io.File;
import java.util.List;

public class TextSpanUtils {

	/**
	 * Turns text with the img tags of CommonUtils.replaceEmojiCodes into styled text whose emojis
	 * are drawn from the downloaded emoji files (emojiPath/facecode.png). An emoji not downloaded
	 * yet shows as a placeholder character.
	 */
	public static CharSequence getEmojiSpan(String html, final List<EmojiDetailData> emojis, int position) {
		if (html == null) {
			return "";
		}
		final int size = ScreenUtils.dpToPx(20);
		return Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				if (emojis == null) {
					return null;
				}
				String code = CommonUtils.emojiUrlToCode(source, emojis);
				File file = new File(AppConfig.getInstance().emojiPath, code + ".png");
				if (code.isEmpty() || !file.exists()) {
					return null;
				}
				Drawable drawable = new BitmapDrawable(LocationApplication.getAppInstance().getResources(),
						file.getAbsolutePath());
				drawable.setBounds(0, 0, size, size);
				return drawable;
			}
		}, null);
	}
}
