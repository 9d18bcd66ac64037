/*
 * Draws the letters A to Z as a vertical index strip and turns touches on it into a letter index.
 * onDraw splits the view height into equal rows and highlights the row held in selectedIndex.
 * dispatchTouchEvent maps each touch's y position to a row, updates selectedIndex, reports the row
 * to the registered listener and redraws. Lifting or cancelling the touch clears the highlight.
 */
package com.ws.community.view.siderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母滑动索引
 * 
 */
public class LetterSlideBar extends View {
	/**
	 * 初始化要显示的字母
	 */
	public static String[ ] letters = {
		"A", "B", "C","D", "E",
		"F", "G", "H", "I", "J",
		"K", "L", "M", "N", "O",
		"P", "Q", "R", "S", "T",
		"U", "V", "W", "X", "Y",
		"Z"
	};
	private Paint paint = new Paint();
	/**
	 * Row that is highlighted now; -1 means none, because no loop index can match it.
	 */
	private int selectedIndex = -1;
	private boolean pressed=false;

	private OnTouchLetterChangeListener listener;

	public LetterSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterSlideBar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Integer division: a 520 px tall view gives 20 px per row, so letter i has its baseline
		// at (i + 1) * 20, and any leftover pixels stay empty at the bottom.
		int itemHeight = height / letters.length;
		if (pressed){

		}
		for(int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(25);
			if (i == selectedIndex){
				paint.setColor(Color.parseColor("#FFD7D7D7"));
				paint.setFakeBoldText(true);
			}
			float posX = width/2 - paint.measureText(letters[i])/2;
			float posY = i*itemHeight + itemHeight;
			canvas.drawText(letters[i],posX,posY,paint);
			// Clears fake bold and the color, so the next letter starts from the plain style set
			// at the top of the loop.
			paint.reset();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    final int action = event.getAction();
	    float y = event.getY();
	    float height = getHeight();
	    
	    // Uses the same row rule as drawing: y = 130 in a 520 px view gives 130 / 520 * 26 = 6.5,
	    // which truncates to row 6, letter G. A y at or past the bottom gives 26 or more, and the
	    // range checks below reject it.
	    final int newSelected = (int) (y / height * letters.length);
	    final int oldSelected = selectedIndex;
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
			pressed=true;
	        // A row is stored and reported only when it changes and a listener is set, so without
	        // a listener the highlight never moves.
	        if (oldSelected != newSelected && listener != null) {
	            if (newSelected >= 0 && newSelected < letters.length) {
					selectedIndex = newSelected;
					listener.onTouchLetterChanged(event, newSelected);
	                invalidate();
	            }
	        }
	        break;
	    case MotionEvent.ACTION_MOVE:
			if (oldSelected != newSelected && listener != null) {
				if (newSelected >= 0 && newSelected < letters.length) {
					selectedIndex = newSelected;
					listener.onTouchLetterChanged(event, newSelected);
					invalidate();
				}
			}
	        break;
	    // Any other action, such as lift or cancel, clears the highlight and reports the last row
	    // once more if it is in range.
	    default:
			pressed=false;
			selectedIndex = -1;
	        if (listener != null) {
				if (newSelected >= 0 && newSelected < letters.length) {
					listener.onTouchLetterChanged(event, newSelected);
				}
            }
            invalidate();
	        break;
	    }
	    // Consuming every event keeps the later moves and the lift coming to this view.
	    return true;
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 手指在不同字母上移动的监听接口
	 */
	public interface OnTouchLetterChangeListener {
		
		public void onTouchLetterChanged(MotionEvent event,int selectedIndex);
	}


}
