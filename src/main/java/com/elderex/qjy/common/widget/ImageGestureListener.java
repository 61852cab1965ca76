/*
 * Gesture callbacks for the image view that add no behaviour: the boolean ones all return true,
 * reporting the event as handled, and the void ones do nothing.
 */
package com.elderex.qjy.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageGestureListener implements GestureDetector.OnGestureListener {

	final SubmitNoteImageView view;

	ImageGestureListener(SubmitNoteImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

}
