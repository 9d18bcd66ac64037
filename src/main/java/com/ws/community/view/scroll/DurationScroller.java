/*
 * A Scroller whose scroll durations are multiplied by an adjustable factor, for example to slow a
 * pager's page transitions.
 */
package com.ws.community.view.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private double durationScale = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context,
                            Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Scales each requested duration, truncated to int: 250 ms with scale 4 becomes 1000 ms.
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * durationScale));
    }
}
