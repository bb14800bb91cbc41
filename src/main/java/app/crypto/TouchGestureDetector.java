/*
 * Turns a stream of MotionEvents into calls on a GestureListener. onDown is called for each first
 * touch, and onScroll once the fingers move beyond the touch slop. onShowPress is called when the
 * tap message fires, which is posted after onDown returns true. onLongPress is called when the
 * finger lifts while a tap is still pending. The caller feeds each event to onTouchEvent, and the
 * position used is the average of the pointers still down. Down position, pending-tap and pressed
 * flags, and copies of the last down and up events are shared by onTouchEvent, the handler and the
 * helpers.
 */
package app.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchGestureDetector {

    private final GestureListener listener;
    private int slopSquared;
    private int touchSlopSquared;
    private int doubleTapSlopSquared;

    private boolean released = true;
    private boolean pressed;
    private boolean tapPending;
    private boolean waitingDoubleTap;
    private long upTime;

    private float focusX;
    private float focusY;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    private MotionEvent downEvent;
    private MotionEvent upEvent;
    private int tapTimeout;
    private int doubleTapTimeout;

    private final int TAP_MESSAGE = 1;
    private final int LONG_PRESS_MESSAGE = 2;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the detector. Once the tap message fires, the tap is no longer pending, so a later release
     * does not report onLongPress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAP_MESSAGE) {
                handler.removeMessages(LONG_PRESS_MESSAGE);
                tapPending = false;
                listener.onShowPress(downEvent);
            } else if (msg.what == LONG_PRESS_MESSAGE) {
                if (tapPending) {
                    listener.onLongPress(downEvent);
                }
            }
        }
    };

    public TouchGestureDetector(Context context, GestureListener listen) {
        if (listen == null) {
            throw new NullPointerException("listeren is null");
        }
        // Timeouts are in milliseconds. A tap message fires 200 ms after a down, and a release
        // less than 300 ms old is the limit for the double-tap check on the next down.
        this.tapTimeout = 200;
        this.doubleTapTimeout = 300;
        this.listener = listen;
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        // Slops are squared so distances can be compared without a square root; a touch slop of 8
        // px gives 64.
        touchSlopSquared = touchSlop * touchSlop;
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;

        slopSquared = touchSlopSquared;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        // On an up, the lifting pointer's index is skipped so the focus stays on the fingers that
        // remain.
        int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        // Average position of the pointers that stay down
        float sumX = 0;
        float sumY = 0;
        int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // For example, pointers at x 100 and 300 with index 1 lifting give sumX 100 over div 1, so
        // focusX is 100.
        int div = pointerUp ? count - 1 : count;
        focusX = sumX / div;
        focusY = sumY / div;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A true return from onDown arms the delayed tap message. Any earlier tap message
                // is removed first, so only one is pending.
                boolean hadTapMessage = listener.onDown(ev);
                if (hadTapMessage) {
                    handler.removeMessages(TAP_MESSAGE);
                    handler.sendEmptyMessageDelayed(TAP_MESSAGE, tapTimeout);
                }
                tapPending = true;
                pressed = true;
                // The down and last positions are re-anchored and the down event copied, unless
                // four things all hold: a double-tap wait is running, the touch is not released,
                // an up event exists, and the last release was under 300 ms ago. Only in that case
                // does control fall through to return false.
                if (!waitingDoubleTap || released || upEvent == null
                        || System.currentTimeMillis() - upTime >= doubleTapTimeout) {
                    this.lastX = this.downX = focusX;
                    this.lastY = this.downY = focusY;
                    waitingDoubleTap = true;
                    released = false;

                    // Keep a copy of the down event for the later callbacks.
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    // A copy is kept because the system may reuse ev after dispatch. The previous
                    // copy is recycled first, returning it to the pool.
                    downEvent = MotionEvent.obtain(ev);
                    return hadTapMessage;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                released = false;
                // Deltas are the previous focus minus the current one, so moving left or up gives
                // positive values.
                float scrollX = lastX - focusX;
                float scrollY = lastY - focusY;
                if (pressed) {
                    // While pressed, distance is measured from the down position in whole pixels.
                    // With a slop of 8 (64 squared), a move of (6, 6) gives 72 and starts a
                    // scroll, while (5, 5) gives 50 and does not.
                    int deltaX = (int) (focusX - downX);
                    int deltaY = (int) (focusY - downY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    boolean ret = false;
                    if (distance > touchSlopSquared) {
                        lastX = focusX;
                        lastY = focusY;
                        ret = listener.onScroll(downEvent, ev, scrollX, scrollY);
                        tapPending = false;
                        pressed = false;
                        handler.removeMessages(TAP_MESSAGE);
                    }
                    // Moving beyond the double-tap slop ends the double-tap wait, so the next down
                    // re-anchors as a fresh touch.
                    if (distance > doubleTapSlopSquared) {
                        waitingDoubleTap = false;
                    }
                    return ret;
                } else {
                    // After the first scroll, any move of at least half a pixel on either axis
                    // reports another scroll.
                    if (Math.abs(scrollX) >= 0.5f || Math.abs(scrollY) >= 0.5f) {
                        lastX = focusX;
                        lastY = focusY;
                        boolean ret = listener.onScroll(downEvent, ev, scrollX, scrollY);
                        tapPending = false;
                        upTime = 0;
                        return ret;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Adding or lifting a finger shifts the focus, so the anchors move to the new
                // focus; otherwise the next move would report that jump as a scroll.
                setDownPosition(focusX, focusY);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                setDownPosition(focusX, focusY);
                break;
            }
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A release while the tap is still pending, before the tap message fires and
                // without a scroll, is reported to onLongPress with the up event. upTime feeds the
                // 300 ms check on the next down.
                if (tapPending) {
                    listener.onLongPress(ev);
                }
                if (upEvent != null) {
                    upEvent.recycle();
                }
                released = true;
                upEvent = MotionEvent.obtain(ev);
                handler.removeMessages(TAP_MESSAGE);
                break;
        }
        return false;
    }

    /**
     * Also clears the pending tap and release time, so a change in finger count does not end as a
     * pending tap.
     */
    private void setDownPosition(float x, float y) {
        this.downX = x;
        this.lastX = x;
        this.downY = y;
        this.lastY = y;
        this.tapPending = false;
        this.upTime = 0;
    }

    private void cancel() {
        // Clears all gesture state and drops both message types, so no late callback fires after a
        // cancel.
        this.tapPending = this.pressed = this.waitingDoubleTap = false;
        this.upTime = 0;
        this.handler.removeMessages(TAP_MESSAGE);
        this.handler.removeMessages(LONG_PRESS_MESSAGE);
    }
}
