/*
 * A ViewPager whose touch handling and intercept calls swallow IllegalArgumentException, printing
 * the stack trace and returning false.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决  ViewPager多点触摸导致的崩溃 不能拦截自己的子View
 *
 */
public class ViewPagerFixTouch extends ViewPager {

    public ViewPagerFixTouch(Context context) {
        super(context);
    }

    public ViewPagerFixTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false after a caught exception reports the event as not handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false leaves the gesture with the child views instead of the pager.
        return false;
    }
}
