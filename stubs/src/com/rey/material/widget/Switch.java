// Stand-in for rey5137's material Switch (com.rey.material, not served): a view that keeps a
// checked state, flips it when clicked, tells its listener, and draws a plain track and thumb.
package com.rey.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class Switch extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch view, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMinimumWidth((int) (48 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * The track and thumb here use fixed colours and the thumb jumps at once, while the library's
     * Switch takes its colours from style attributes and animates the thumb between states.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(checked ? Color.rgb(0x8B, 0xD8, 0xA8) : Color.rgb(0xCC, 0xCC, 0xCC));
        canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
        paint.setColor(checked ? Color.rgb(0x1A, 0xD0, 0x55) : Color.rgb(0x99, 0x99, 0x99));
        float r = h / 2;
        canvas.drawCircle(checked ? w - r : r, h / 2, r, paint);
    }
}
