package com.ws.community.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll listener of a list: onScrollEnd when the list stops with its last row showing, onHide
 * when it is scrolled down (towards later rows) and onShow when it is scrolled back up.
 */
public abstract class RecyclerOnScrollEndListener extends RecyclerView.OnScrollListener {

	private static final int THRESHOLD = 20;

	private int scrolledDistance = 0;
	private boolean barVisible = true;

	public void onScrollEnd(View footerView) {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState != RecyclerView.SCROLL_STATE_IDLE) {
			return;
		}
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof LinearLayoutManager && manager.getItemCount() > 0
				&& ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
			onScrollEnd(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if ((barVisible && dy > 0) || (!barVisible && dy < 0)) {
			scrolledDistance += dy;
		}
		if (barVisible && scrolledDistance > THRESHOLD) {
			barVisible = false;
			scrolledDistance = 0;
			onHide();
		} else if (!barVisible && scrolledDistance < -THRESHOLD) {
			barVisible = true;
			scrolledDistance = 0;
			onShow();
		}
	}
}
