/*
 * A FloatingActionButton behavior that hides the button when a vertical nested scroll consumes a
 * positive dy and shows it when the consumed dy is negative. Hiding animates scale and alpha to 0
 * and ends with GONE, while showing sets VISIBLE and animates them back to 1. API 14 and above use
 * ViewCompat property animation; older versions load view animations from resources.
 * isAnimatingOut is set while a hide runs and stops a second hide from starting.
 */
package com.ws.community.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.ws.community.R;

/**
 * Floating Action Button  响应行为(与 CoordinatorLayout 共同作用)
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private boolean isAnimatingOut = false;

    /**
     * CoordinatorLayout needs this two-argument constructor to create the behavior from a
     * layout_behavior attribute in XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                     FloatingActionButton child, View directTargetChild, View target,
                     int nestedScrollAxes) {
        // This uses exact equality, so only a purely vertical scroll is accepted here and any
        // other axes go to the default check.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                        target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                  View target,
                  int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the content scrolled toward its end; a hide that is already
        // running or a button that is already hidden is left alone.
        if (dyConsumed > 0 && !this.isAnimatingOut && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            show(child);
        }
    }

    private void hide(final FloatingActionButton fab) {
        if (Build.VERSION.SDK_INT >= 14) {
            ViewCompat.animate(fab).scaleX(0f).scaleY(0f).alpha(0f).
                    setInterpolator(INTERPOLATOR).withLayer().
                    setListener(new ViewPropertyAnimatorListener() {
                        public void onAnimationStart(View view) {
                            isAnimatingOut = true;
                        }

                        public void onAnimationCancel(View view) {
                            // A cancelled hide clears the flag but leaves the button visible at
                            // whatever scale it reached.
                            isAnimatingOut = false;
                        }

                        public void onAnimationEnd(View view) {
                            isAnimatingOut = false;
                            // Setting GONE lets the visibility check in onNestedScroll call show
                            // on the next upward scroll.
                            view.setVisibility(View.GONE);
                        }
                    }).start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(fab.getContext(),
                    R.anim.design_fab_out);
            anim.setInterpolator(INTERPOLATOR);
            // The fallback view animation runs for 200 ms.
            anim.setDuration(200L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    isAnimatingOut = true;
                }

                public void onAnimationEnd(Animation animation) {
                    isAnimatingOut = false;
                    fab.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            fab.startAnimation(anim);
        }
    }

    private void show(FloatingActionButton fab) {
        // The button is made visible first; otherwise the grow animation would run on a GONE view
        // and not be seen.
        fab.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 14) {
            ViewCompat.animate(fab).scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                    .setInterpolator(INTERPOLATOR).withLayer().
                    setListener(null)
                    .start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.design_fab_in);
            anim.setDuration(200L);
            anim.setInterpolator(INTERPOLATOR);
            fab.startAnimation(anim);
        }
    }
}
