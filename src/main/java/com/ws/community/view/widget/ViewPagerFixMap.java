/*
 * A ViewPager that treats a Baidu map view as always scrollable, so drags over the map are left to
 * it rather than turning pages.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 *  解决 ViewPager的滑动和百度地图滑动的冲突  百度地图空间是个自定义的 View
 */
public class ViewPagerFixMap extends ViewPager {

    public ViewPagerFixMap(Context context) {
        super(context);
    }

    public ViewPagerFixMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Matches the exact class name, so a subclass of the map view takes the default path.
        if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView")) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
