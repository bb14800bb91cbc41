/*
 * Hides a FloatingActionButton by sliding it off the right edge when a vertical nested scroll
 * moves content down, and slides it back when scrolling up. A single isAnimating flag stops
 * repeated hide calls while the slide-out runs. The FAB becomes GONE only when that animation
 * ends.
 */
package com.jalsatix.coloring.numbercoloring.game.free.util;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyFABBehavior extends FloatingActionButton.Behavior {


    /**
     * A single static interpolator is shared by every instance and both animations.
     */
    private static final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * This flag is true only while the hide animation runs; show never checks it.
     */
    private boolean isAnimating = false;


    /**
     * The arguments are ignored; the (Context, AttributeSet) signature lets CoordinatorLayout
     * create the behavior from a layout attribute.
     */
    public MyFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return canStartNestedScroll(coordinatorLayout, (FloatingActionButton) child, directTargetChild, target, nestedScrollAxes);
    }

    public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // The comparison uses equality, not a bit test, so combined axes are left to the
        // superclass decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout,(FloatingActionButton) child,target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed);

    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed){
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // While hiding, the FAB is still VISIBLE, so an upward scroll does not show it; it can
        // only return on a later upward scroll, after onAnimationEnd has set it GONE.
        if (dyConsumed > 0 && !this.isAnimating && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            hide(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            show(child);
        }
    }

    private void hide(final FloatingActionButton FAB) {
        // Use ViewPropertyAnimator to slide the FAB off the right edge of the screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Example: width 56 plus right margin 16 moves it 72 px right, past the edge. Below
            // ICE_CREAM_SANDWICH nothing runs and the FAB stays visible.
            ViewCompat.animate(FAB).translationX(FAB.getWidth() + getRightMargin(FAB)).setInterpolator(interpolator).withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            MyFABBehavior.this.isAnimating = true;
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            // After a cancel the FAB stays VISIBLE, possibly partly translated.
                            MyFABBehavior.this.isAnimating = false;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            MyFABBehavior.this.isAnimating = false;
                            view.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    private void show(FloatingActionButton FAB) {
        // Visibility is restored before animating so the slide-in can be seen; setListener(null)
        // removes the hide listener, so the end of this animation does not set the FAB to GONE.
        FAB.setVisibility(FloatingActionButton.VISIBLE);

        // Use ViewPropertyAnimator to slide the FAB back onscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(FAB).translationX(0.0F).setInterpolator(interpolator).withLayer().setListener(null).start();
        }
    }

    /**
     * Layout params without margins count as a margin of 0.
     */
    private int getRightMargin(View FAB){
        ViewGroup.LayoutParams layoutParams = FAB.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams)layoutParams).rightMargin;
        } else {
            return 0;
        }
    }
}
