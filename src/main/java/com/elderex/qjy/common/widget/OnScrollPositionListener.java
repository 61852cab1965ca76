/*
 * Callback receiving a single int scroll position from a scrolling widget.
 */
package com.elderex.qjy.common.widget;

public interface OnScrollPositionListener {

	void onScroll(int position);
	
}
