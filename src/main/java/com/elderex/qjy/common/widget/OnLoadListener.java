/*
 * Single callback named onLoad, taking no arguments.
 */
package com.elderex.qjy.common.widget;

public interface OnLoadListener {

	void onLoad();
	
}
