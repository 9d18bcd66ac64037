/*
 * A SwipeRefreshLayout that can paint a background drawable taken from its own styleable
 * attribute, stretched to the view and drawn in onDraw, and that lets a callback decide whether
 * the child can scroll up.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.ws.community.R;

/**
 * 加入自定义一个控制 canChildScrollUp 的回调。
 * 当我们需要更多的判断子视图是否可以向上滚动的时候，这是有用的。 否则，它只是将调用转发到 super。
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private ChildScrollUpCallback canScrollUpCallback;
    private Drawable background;

    public MultiSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MultiSwipeRefreshLayout,
                0, 0);
        background = a.getDrawable(0);
        if (background != null) {
            // The callback lets the drawable request redraws of this view; setWillNotDraw(false)
            // is needed because a ViewGroup otherwise skips onDraw.
            background.setCallback(this);
            setWillNotDraw(false);
        }
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (background != null) {
            // The bounds follow every size change, so the drawable always fills the view.
            background.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn here, before the children, so it shows behind them.
        if (background != null) {
            background.draw(canvas);
        }
    }

    public void setCanChildScrollUpCallback(ChildScrollUpCallback canChildScrollUpCallback) {
        this.canScrollUpCallback = canChildScrollUpCallback;
    }

    @Override
    public boolean canChildScrollUp() {
        // A set callback wholly replaces the default check; passing null to the setter restores
        // it.
        if (canScrollUpCallback != null) {
            return canScrollUpCallback.canScrollUp();
        } else {
            return super.canChildScrollUp();
        }
    }

    public interface ChildScrollUpCallback {
        boolean canScrollUp();
    }
}
