/*
 * Turns confirmed single taps and double taps on the text view into primary and secondary clicks
 * on its customClickListener, passing the view's root view.
 */
package com.elderex.qjy.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TextDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final SubmitNoteTextView view;

	TextDoubleTapListener(SubmitNoteTextView view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.customClickListener != null) {
			view.customClickListener.onSecondaryClick(view.getRootView());
		}
		// Returns false after notifying, so this callback does not report the event as consumed.
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (view.customClickListener != null) {
			view.customClickListener.onPrimaryClick(view.getRootView());
		}
		return false;
	}

}
