package com.ws.community.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ws.community.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> itemList;
	private final int layoutId;

	public BaseListAdapter(Context context, List<T> itemList, int layoutId) {
		this.context = context;
		this.itemList = itemList == null ? new ArrayList<T>() : itemList;
		this.layoutId = layoutId;
	}

	protected abstract void convert(ViewHolder holder, T data, View convertView, int position);

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		convert((ViewHolder) convertView.getTag(), getItem(position), convertView, position);
		return convertView;
	}
}
