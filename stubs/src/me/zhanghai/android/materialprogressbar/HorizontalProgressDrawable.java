// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar, not served), which
// material-dialogs' progress dialogs draw with: a plain grey bar.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HorizontalProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ignores the context and paints a fixed grey, where the library tints from the theme; a level
     * of 0 fills the whole bar.
     */
    public HorizontalProgressDrawable(Context context) {
        paint.setColor(0xFF888888);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int level = getLevel();
        int right = level == 0 ? bounds.right : bounds.left + bounds.width() * level / 10000;
        canvas.drawRect(bounds.left, bounds.centerY() - 2, right, bounds.centerY() + 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
