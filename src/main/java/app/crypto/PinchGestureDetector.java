/*
 * Turns two-finger touch events into incremental scale factors for a subclass's onScale callback.
 * When an extra pointer goes down, it records the midpoint of pointers 0 and 1 and the distance
 * between them. Each later move sets scaleFactor to the new distance divided by the previous one
 * and calls onScale. Events with fewer than two pointers are ignored.
 */
package app.crypto;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

public abstract class PinchGestureDetector {
	
	//called while two pointers move
	public abstract boolean onScale(PinchGestureDetector detector);
	
	
	
	private float fx, fy;//focus
	private float currentSpan;//distance between the two pointers
	private float scaleFactor = 1.0f;
	
	public float getScaleFactor () {
		return scaleFactor;
	}
	
	public float getFocusX() {
		return fx;
	}
	
	public float getFocusY() {
		return fy;
	}
	
	public boolean onTouch(MotionEvent event) {
		boolean handled = false;
		if (event.getPointerCount() >= 2) {
			switch (MotionEventCompat.getActionMasked(event)) {
			case MotionEvent.ACTION_POINTER_DOWN:
				updateFocus(event);
				this.currentSpan = getSpan(event);
				handled = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				scaleFactor = 1.0f;
				break;

			case MotionEvent.ACTION_MOVE: {
				final float span = getSpan(event);
				// Each factor is relative to the previous move, not to the start of the gesture: a
				// span going 200 to 220 gives 1.1, and then 220 to 231 gives 1.05.
				scaleFactor = span / currentSpan;
				currentSpan = span;
				handled = onScale(this);
				break;
			}

			default:
				break;
			}
		}
		return handled;
	}
	
	private void updateFocus(MotionEvent event) {
		fx = (event.getX(0) + event.getX(1))/2;
		fy = (event.getY(0) + event.getY(1))/2;
	}

	private float getSpan(MotionEvent event) {
		return (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2)
				+ Math.pow(event.getY(0) - event.getY(1), 2));
	}

}
