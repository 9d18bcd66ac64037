/*
 * A LinearLayoutManager, vertical by default, whose smooth scrolls stop with the target item
 * aligned to the start of the list.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    /**
     * Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
     */
    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // vertical orientation
        super(context, 1, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call; starting it replaces any smooth scroll already
        // running.
        RecyclerView.SmoothScroller smoothScroller = new TopSnapScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnapScroller extends LinearSmoothScroller {
        public TopSnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Takes the direction toward the target from the outer manager, which accounts for its
            // orientation and reverse layout.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        // snap the target to the start
        @Override
        protected int getVerticalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START.
            return -1;
        }
    }
}
