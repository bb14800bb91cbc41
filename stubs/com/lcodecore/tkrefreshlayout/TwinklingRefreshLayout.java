// Stand-in for tkrefreshlayout's TwinklingRefreshLayout (not served): a layout around one scrolling
// child. Dragging down while the child is at its top pulls the child down (half the finger's way, up to
// a header height); releasing lets it spring back, reporting each step to the listener down to 0.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.crypto.RefreshListener;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float maxHeadHeight;
    private final float headHeight;
    private RefreshListener listener;
    private float downY;
    private float pulled;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        maxHeadHeight = 120 * density;
        headHeight = 80 * density;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    private View child() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > touchSlop && child() != null && !child().canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            // Only pulling down is handled: onPullingUp, onLoadMore and the two cancel callbacks
            // of the listener are never called.
            case MotionEvent.ACTION_MOVE:
                pulled = Math.max(0, Math.min(maxHeadHeight, (event.getY() - downY) / 2));
                child().setTranslationY(pulled);
                if (listener != null) {
                    listener.onPullingDown(this, pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void release() {
        if (listener != null && pulled >= headHeight) {
            listener.onRefresh(this);
        }
        // TwinklingRefreshLayout holds the header open at its height until finishRefreshing is
        // called; here the child springs back to 0 at once, even after onRefresh.
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float height = (Float) animation.getAnimatedValue();
                child().setTranslationY(height);
                if (listener != null) {
                    listener.onPullDownReleasing(TwinklingRefreshLayout.this, height);
                }
            }
        });
        animator.start();
        pulled = 0;
    }
}
