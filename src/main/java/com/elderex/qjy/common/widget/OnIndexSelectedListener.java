/*
 * Callback receiving a single int index when a selection is made.
 */
package com.elderex.qjy.common.widget;

public interface OnIndexSelectedListener {

	void onIndexSelected(int index);
	
}
