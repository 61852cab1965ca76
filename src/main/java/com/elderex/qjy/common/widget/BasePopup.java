/*
 * Base PopupWindow that applies a shared setup: full width, content height, focusable, touchable
 * and closable by outside touches. The shorter constructors delegate down to the four-argument
 * one.
 */
package com.elderex.qjy.common.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {

	public BasePopup(View contentView) {
		this(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public BasePopup(View contentView, int width, int height) {
		this(contentView, width, height, true);
	}

	public BasePopup(View contentView, int width, int height, boolean focus) {
		// With a null view none of this runs, leaving PopupWindow defaults.
		if (contentView != null) {
			setFocusable(focus);
			setTouchable(true);
			setOutsideTouchable(true);
			// A non-null background lets PopupWindow close on outside touches and back presses on
			// older Android versions.
			setBackgroundDrawable(new BitmapDrawable());
			setWidth(width);
			setHeight(height);
			setContentView(contentView);
		}
	}
	
}
