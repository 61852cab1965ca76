/*
 * Callback reporting a single vertical value, y.
 */
package com.elderex.qjy.common.widget;

public interface ScrollListener {
	
	void onScroll(int y);

}
