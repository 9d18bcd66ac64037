package com.ws.community.view.imgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drop shape under a map marker's avatar: a circle with a point at the bottom, in the colour
 * set by setCircleBackGround.
 */
public class DropView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public DropView(Context context) {
		this(context, null);
	}

	public DropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	public void setCircleBackGround(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float r = w / 2;
		canvas.drawCircle(r, r, r, paint);
		path.reset();
		path.moveTo(r * 0.4f, r * 1.6f);
		path.lineTo(r, getHeight());
		path.lineTo(r * 1.6f, r * 1.6f);
		path.close();
		canvas.drawPath(path, paint);
	}
}
