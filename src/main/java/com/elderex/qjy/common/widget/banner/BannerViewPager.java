/*
 * ViewPager that, before normal dispatch, tells an optional OnTouchStateListener when a touch
 * begins (true) and when it ends by lift, cancel or outside (false); moves are not reported.
 */
package com.elderex.qjy.common.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
	private OnTouchStateListener touchListener;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(touchListener!=null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchListener.onTouch(true);
					break;
				case MotionEvent.ACTION_MOVE:
					break;//ignore
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
					touchListener.onTouch(false);
					break;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Overloads, rather than overrides, View.setOnTouchListener because the parameter type
	 * differs; null stops the reports.
	 */
	public void setOnTouchListener(OnTouchStateListener touchListener) {
		this.touchListener = touchListener;
	}
}
