/*
 * Draws the crop overlay: a translucent dark mask around a rectangular window and a 2-pixel white
 * border on its edges. The window uses the same formulas as ClipImageView: left at borderDistance,
 * top at (viewHeight - clipSize) / 2, bottom from getClipBottom. The overlay therefore lines up
 * with the image only when both views get the same borderDistance and proportion and have the same
 * size.
 */
package com.ws.community.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    private int borderDistance = 0;
    private float widthToHeightProportion;

    private Paint paint;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    public void setborderDistance(int borderDistance) {
        this.borderDistance = borderDistance;
    }

    public int getBorderDistance() {
        return borderDistance;
    }

    public void setWidthToHeightProportion(float widthToHeightProportion) {
        this.widthToHeightProportion = widthToHeightProportion;
    }

    public float getWidthToHeightProportion() {
        return widthToHeightProportion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int clipSize = (int) (viewWidth - borderDistance * 2);
        // Alpha 0xAA darkens everything outside the window while leaving the image visible.
        paint.setColor(0xAA000000);
        float clipBottom = getClipBottom(viewHeight, clipSize);
        // Four rectangles cover the areas above, below, left and right of the window, and leave
        // the window itself undimmed.
        canvas.drawRect(0, 0, viewWidth, (viewHeight - clipSize) / 2, paint);
        canvas.drawRect(0, clipBottom, viewWidth, viewHeight, paint);
        canvas.drawRect(0, (viewHeight - clipSize) / 2, borderDistance,
                clipBottom, paint);
        canvas.drawRect(borderDistance + clipSize, (viewHeight - clipSize) / 2,
                viewWidth, clipBottom, paint);

        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2.0f);
        canvas.drawLine(borderDistance, (viewHeight - clipSize) / 2,
                viewWidth - borderDistance, (viewHeight - clipSize) / 2, paint);
        canvas.drawLine(borderDistance, clipBottom, viewWidth - borderDistance,
                clipBottom, paint);
        canvas.drawLine(borderDistance, (viewHeight - clipSize) / 2,
                borderDistance, clipBottom, paint);
        canvas.drawLine(viewWidth - borderDistance,
                (viewHeight - clipSize) / 2, viewWidth - borderDistance,
                clipBottom, paint);
    }

    /**
     * Computes the window's bottom edge as its top plus clipSize times widthToHeightProportion;
     * this matches ClipImageView.getClipBottom.
     */
    public float getClipBottom(float viewHeight, int clipSize) {
        float clipBottom;
        if (widthToHeightProportion != 1.0f) {
            clipBottom = (viewHeight - clipSize) / 2 + clipSize
                    * widthToHeightProportion;
        } else {
            clipBottom = (clipSize + viewHeight) / 2;
        }
        return clipBottom;
    }
}
