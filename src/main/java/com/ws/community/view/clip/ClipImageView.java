/*
 * Lets the user pan and pinch-zoom an image under a fixed crop window, then cuts that window out
 * as a bitmap. On the first global layout, initBaseMatrix fits the drawable to the clip width and
 * centres it into baseMatrix. Touch input flows through TouchHandler and ScaleAnimator, which
 * change only supportMatrix. Every change goes through updateDisplayMatrix, which shifts
 * supportMatrix so the image keeps covering the clip rectangle. The view then shows baseMatrix
 * followed by supportMatrix. getClippedBitmap renders the view and crops that rectangle; its width
 * is clipSize and its height is clipSize times widthToHeightProportion.
 */
package com.ws.community.view.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class ClipImageView extends ImageView implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    // Zoom limits are measured on supportMatrix alone, so 1.0 means the fitted base size, not the
    // drawable's intrinsic size.
    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 2.0f;
    public static final float MAX_SCALE = 4.0f;
    private float minScale = MIN_SCALE, midScale = MID_SCALE;
    private float maxScale = MAX_SCALE;

    // baseMatrix holds the fitted starting placement, supportMatrix holds the user's pan and zoom,
    // and displayMatrix is scratch space for combining the two.
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix supportMatrix = new Matrix();
    private final RectF baseRect = new RectF();
    private final float[] matrixValues = new float[9];

    // Clip width in pixels, set only in initBaseMatrix as the view width minus borderDistance on
    // each side; for example, 1080 - 2*40 = 1000.
    private int clipSize;
    private int borderDistance = 0;

    private boolean initialized;
    private float widthToHeightProportion;

    private TouchHandler touchHandler;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new TouchHandler(context);
    }

    public void setborderDistance(int borderDistance) {
        this.borderDistance = borderDistance;
        invalidate();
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

    private void initBaseMatrix() {
        float scale = 1.0f;
        super.setScaleType(ScaleType.MATRIX);
        Drawable d = getDrawable();
        if (d == null)
            return;
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float drawableWidth = d.getIntrinsicWidth();
        float drawableHeight = d.getIntrinsicHeight();
        // The clip's left edge is (viewWidth - clipSize) / 2, which equals borderDistance, and its
        // top edge is (viewHeight - clipSize) / 2.
        clipSize = (int) (viewWidth - borderDistance * 2);
        if (widthToHeightProportion == 1.0f) {
            baseMatrix.postTranslate((viewWidth - drawableWidth * 1.0f)
                    / 2F, (viewHeight - 1.0f * clipSize) / 2F);
        } else {
            if (widthToHeightProportion == drawableHeight / drawableWidth) {
                // Same shape as the clip: a smaller image is scaled up to fill it.
                if (drawableWidth < clipSize) {
                    scale = clipSize / drawableWidth;
                    baseMatrix.postScale(scale, scale);
                }
                baseMatrix.postTranslate((viewWidth - drawableWidth
                                * scale) / 2F,
                        (viewHeight - 1.0f * clipSize) / 2F);
            } else {

                // The image's shape differs from the clip's, so its shorter side is scaled up to
                // clipSize and it is centred. Example: a 500x800 drawable with clipSize 1000 gets
                // scale 2, becomes 1000x1600, and is translated by (40, (viewHeight-1600)/2) in a
                // 1080-wide view.
                if (drawableWidth <= drawableHeight) {
                    if (drawableWidth < clipSize) {
                        baseMatrix.reset();
                        scale = clipSize / drawableWidth;
                        baseMatrix.postScale(scale, scale);
                    }
                } else {
                    if (drawableHeight < clipSize) {
                        baseMatrix.reset();
                        scale = clipSize / drawableHeight;
                        baseMatrix.postScale(scale, scale);
                    }
                }
                baseMatrix.postTranslate((viewWidth - drawableWidth
                                * scale) / 2F,
                        (viewHeight - scale * drawableHeight) / 2F);
            }
        }
        // Clearing supportMatrix here makes the first display show exactly the fitted base
        // placement.
        resetSupportMatrix();
        initialized = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.handleTouch(event);
    }

    // Reads only the user zoom from supportMatrix; the base fit scale is excluded, so onScale and
    // onDoubleTap compare against limits relative to the fitted size.
    public final float getScale() {
        supportMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    // Runs initBaseMatrix once, on the first layout after the view has real dimensions; later
    // layouts do not recompute clipSize or the base fit.
    @Override
    public void onGlobalLayout() {
        if (!initialized)
            initBaseMatrix();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    // Clamps the pan before applying, so each gesture step ends with the image covering the clip
    // area.
    private void updateDisplayMatrix() {
        constrainDisplayMatrix();
        setImageMatrix(getDisplayMatrix());
    }

    // Computes the shift that closes any gap between an image edge and the matching clip edge.
    // Example: with viewHeight 1920 and clipSize 1000, the clip top is 460; an image top at 500
    // gives deltaY = -40. If both the top and bottom checks fire, the bottom value overwrites
    // deltaY, and likewise the right value overwrites deltaX.
    private void constrainDisplayMatrix() {
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        if (displayRect != null) {
            float deltaX = 0, deltaY = 0;
            final float viewWidth = getWidth();
            final float viewHeight = getHeight();
            if (displayRect.top > (viewHeight - clipSize) / 2) {
                deltaY = (viewHeight - clipSize) / 2 - displayRect.top;
            }
            if (displayRect.bottom < getClipBottom(viewHeight)) {
                deltaY = getClipBottom(viewHeight) - displayRect.bottom;
            }
            if (displayRect.left > (viewWidth - clipSize) / 2) {
                deltaX = (viewWidth - clipSize) / 2 - displayRect.left;
            }
            if (displayRect.right < (clipSize + viewWidth) / 2) {
                deltaX = (clipSize + viewWidth) / 2 - displayRect.right;
            }
            supportMatrix.postTranslate(deltaX, deltaY);
        }
    }

    // Maps the drawable's intrinsic bounds into view coordinates; the returned RectF is the shared
    // baseRect and is overwritten by the next call.
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            baseRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(baseRect);
            return baseRect;
        }
        return null;
    }

    private void resetSupportMatrix() {
        if (supportMatrix != null) {
            supportMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    // postConcat applies supportMatrix after baseMatrix, so pan and zoom act in view pixels on the
    // already-fitted image.
    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supportMatrix);
        return displayMatrix;
    }

    // Draws the whole view into an offscreen bitmap and crops the clip rectangle from it. The view
    // must be laid out, because Bitmap.createBitmap rejects zero sizes.
    public Bitmap getClippedBitmap() {
        Bitmap system = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(system));
        return Bitmap.createBitmap(system, (getWidth() - clipSize) / 2,
                (getHeight() - clipSize) / 2, clipSize,
                (int) (clipSize * widthToHeightProportion));
    }

    // Turns raw touches into double-tap zoom, pinch zoom and one- or multi-finger drags, all
    // applied to supportMatrix.
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private VelocityTracker velocityTracker;
        private float lastX;
        private float lastY;
        private final float touchSlop;
        private int lastPointerCount;
        private boolean dragging;

        public TouchHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Ignores a pinch that pushes further past a limit already reached, for example
            // zooming in at maxScale.
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();
            if (getDrawable() == null
                    || !((scale < maxScale && scaleFactor > 1.0f)
                    || (scale > minScale && scaleFactor < 1.0f)))
                return true;

            // Clamps the factor so the result lands exactly on a limit: at scale 3.5 a factor of
            // 1.2 would give 4.2, so it becomes 4/3.5 ≈ 1.143.
            if (scaleFactor * scale < minScale)
                scaleFactor = minScale / scale;
            if (scaleFactor * scale > maxScale)
                scaleFactor = maxScale / scale;
            supportMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2,
                    getHeight() / 2);
            updateDisplayMatrix();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        public boolean handleTouch(MotionEvent event) {
            // When the gesture detector consumes an event, such as a double tap, neither pinch nor
            // drag processing sees it.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            scaleDetector.onTouchEvent(event);
            int action = event.getAction();
            float x = 0, y = 0;
            // The drag position is the average of all pointers, so a two-finger pinch also pans by
            // the movement of its midpoint.
            final int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // A finger being added or lifted moves that average, so the baseline is reset here;
            // otherwise the jump would be applied as a drag.
            if (pointerCount != lastPointerCount) {
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                lastX = x;
                lastY = y;
            }
            lastPointerCount = pointerCount;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX, dy = y - lastY;
                    // Movement only counts as a drag once the total distance reaches the system
                    // touch slop; after that, every move is applied.
                    if (!dragging) {
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    if (dragging) {
                        if (getDrawable() != null) {
                            supportMatrix.postTranslate(dx, dy);
                            updateDisplayMatrix();
                        }
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Forces the next gesture to start with a fresh baseline, whatever pointer
                    // count it has.
                    lastPointerCount = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                float scale = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;
                // Cycles through the zoom levels min → mid → max → min, always focused on the view
                // centre.
                if (scale < midScale) {
                    post(new ScaleAnimator(scale, midScale, x, y));
                } else if (scale >= midScale && scale < maxScale) {
                    post(new ScaleAnimator(scale, maxScale, x, y));
                } else {
                    post(new ScaleAnimator(scale, minScale, x, y));
                }
            } catch (Exception ex) {
            }
            return true;
        }
    }

    // Animates a zoom by posting itself once per frame, applying a fixed multiplicative step
    // around the focus point each time.
    private class ScaleAnimator implements Runnable {
        private final float targetScale;
        private final float focusX;
        private final float focusY;
        private final float scaleStep;

        static final float SCALE_UP = 1.07f;
        static final float SCALE_DOWN = 0.93f;

        public ScaleAnimator(float currentScale, float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (currentScale < targetScale) {
                scaleStep = SCALE_UP;
            } else {
                scaleStep = SCALE_DOWN;
            }
        }

        @Override
        public void run() {
            supportMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            updateDisplayMatrix();
            float scale = getScale();

            // Steps until the scale passes the target, then corrects back onto it. Example: from 1
            // to 2, 1.07^10 ≈ 1.967 and 1.07^11 ≈ 2.105, so after 11 frames the correction is
            // 2/2.105 ≈ 0.95.
            if ((scaleStep > 1.0f && scale < targetScale)
                    || (scaleStep < 1.0f && targetScale < scale)) {
                // target not reached yet: schedule the next step
                post(this);
            } else {
                float correction = targetScale / scale;
                supportMatrix.postScale(correction, correction, focusX, focusY);
                updateDisplayMatrix();
            }
        }
    }

    // Bottom of the clip rectangle: its top plus clipSize times widthToHeightProportion. With a
    // proportion of 1 both branches give the same value.
    private float getClipBottom(float viewHeight) {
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
