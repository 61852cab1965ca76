/*
 * Callback with new and old width and height, in the same order as View.onSizeChanged.
 */
package com.elderex.qjy.common.widget;

public interface SizeChangedListener {
	
	void onSizeChanged(int w, int h, int oldw, int oldh);

}
