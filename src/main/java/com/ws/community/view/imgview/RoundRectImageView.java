/*
 * Draws the image clipped to a rectangle with rounded corners that fills the view, and onDraw
 * rebuilds the clip for the current size on every pass.
 */
package com.ws.community.view.imgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners.
 */
public class RoundRectImageView extends ImageView {

	private final Path clip = new Path();

	public RoundRectImageView(Context context) {
		super(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Six density-independent pixels, so at density 2 the radius is 12 px.
		float radius = 6 * getResources().getDisplayMetrics().density;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
