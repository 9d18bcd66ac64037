/*
 * Fills the cells of the emoji picker grid, one fixed-size image per EmojiDetailData, and loads
 * each image from its face URL. setData replaces the whole list and redraws.
 */
package com.ws.community.adapter.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.util.ScreenUtils;
import com.ws.community.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji picker's cells, one image each.
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private List<EmojiDetailData> emojis = new ArrayList<>();

	public EmojiGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<EmojiDetailData> emojis) {
		// A null list becomes an empty one, so getCount, getItem and getView never touch a null
		// reference.
		this.emojis = emojis == null ? new ArrayList<EmojiDetailData>() : emojis;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public EmojiDetailData getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; a new one is made only on first use, with a 36 dp
		// square size.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			int size = ScreenUtils.dpToPx(36);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		EmojiDetailData emoji = emojis.get(position);
		// The face code becomes the content description, so each image keeps a text name for
		// accessibility services.
		imageView.setContentDescription(emoji.getFacecode());
		ImageLoader.loadImage(context, emoji.getFaceurl(), imageView);
		return imageView;
	}
}
