/*
 * Detects a left-to-right fling and reports it to a GestureListener. Flings are ignored when the
 * gesture moved more than 50 px vertically while scrolling. onDown clears the isScroll flag at the
 * start of each gesture, onScroll sets it, and onFling reads it, so the three rely on
 * GestureDetector calling them in that order.
 */
package com.cyladex.dranefen.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyladex.irfan.util.AppUtility;

public class GestureReader extends GestureDetector.SimpleOnGestureListener {

	private GestureListener listener;
	private boolean isScroll;
	private final static String TAG = "gesture";

	static final int swipe_Max_Y_Distance = 40;
	static final int swipe_Max_Distance = 1000;
	static final int swipe_Min_Distance = 100;
	private static final int swipe_Min_Velocity = 100;

	public GestureReader(GestureListener listener, int screnWidth) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		AppUtility.logD(TAG, "on down");
		isScroll = false;
		// Returning true is what makes GestureDetector deliver the later scroll and fling events
		// of this gesture.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		AppUtility.logD(TAG, "on scroll");
		// e1 can be null when the down event was not seen, and the distance is then treated as 0.
		float yDistance = e1 == null ? 0 : Math.abs(e1.getY() - e2.getY());
		if (yDistance > 50) {
			isScroll = true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		AppUtility.logD(TAG, "on fling");
		boolean res = false;
		
		if (e1 == null || e2 == null) {
			return res;
		}

		// Only horizontal travel, speed and direction are tested below; yDistance is only logged.
		float xDistance = Math.abs(e1.getX() - e2.getX());
		float yDistance = Math.abs(e1.getY() - e2.getY());

		AppUtility.logD(TAG, "xDistance : " + xDistance);
		AppUtility.logD(TAG, "yDistance : " + yDistance);
		
		// swipe left to right
		if (Math.abs(velocityX) > swipe_Min_Velocity && xDistance > swipe_Min_Distance 
				&& e1.getX() < e2.getX()
				&& !isScroll) {
			// For example, a fling from x 50 to x 200 at 300 px/s passes (150 > 100, 300 > 100,
			// moving rightward), unless isScroll was set earlier in the same gesture.
			listener.onSwipeLeftToRight();
			res = true;
		} 

		return res;
	}
	
	public interface GestureListener {
		void onSwipeLeftToRight();
	}

}
