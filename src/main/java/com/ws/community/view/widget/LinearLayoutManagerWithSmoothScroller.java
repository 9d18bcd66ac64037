package com.ws.community.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.z;

/**
 * All smooth scrolls go through TopSnapScroller, so the target item ends aligned with the start of
 * the list.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // vertical orientation
        super(context, 1, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.r state, int position) {
        // A new scroller is made for each request, and its target position is set before it is
        // handed over.
        RecyclerView.q smoothScroller = new TopSnapScroller(recyclerView.getContext());
        smoothScroller.d(position);
        a(smoothScroller);
    }

    private class TopSnapScroller extends z {
        public TopSnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF a(int targetPosition) {
            // The direction comes from the outer layout manager, so it follows that manager's
            // orientation and reverseLayout.
            return LinearLayoutManagerWithSmoothScroller.this.d(targetPosition);
        }

        // snap the target to the start
        @Override
        protected int d() {
            return -1;
        }
    }
}
