/*
 * Callbacks through which TouchGestureDetector reports down, scroll, show-press and long-press
 * gestures.
 */
package app.crypto;

import android.view.MotionEvent;

public interface GestureListener {
    boolean onDown(MotionEvent e);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onShowPress(MotionEvent e);

    void onLongPress(MotionEvent e);
}
