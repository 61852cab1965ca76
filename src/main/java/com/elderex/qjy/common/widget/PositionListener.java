/*
 * Callback carrying l, t, b, r coordinates, in that order, plus a changed value.
 */
package com.elderex.qjy.common.widget;

public interface PositionListener {

	void onPositionChanged(int l, int t, int b, int r, int changed);

}
