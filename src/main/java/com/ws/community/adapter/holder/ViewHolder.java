package com.ws.community.adapter.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the views of a list row once they have been looked up.
 */
public class ViewHolder {

	private final View itemView;
	private final SparseArray<View> views = new SparseArray<>();

	public ViewHolder(View itemView) {
		this.itemView = itemView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return (V) view;
	}
}
