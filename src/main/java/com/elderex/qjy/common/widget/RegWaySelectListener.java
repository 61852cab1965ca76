/*
 * Callback receiving the int code from a RegWayPopup: 1, 2 or 3 for a row, 0 for cancel.
 */
package com.elderex.qjy.common.widget;

public interface RegWaySelectListener {

	public void onRegWaySelected(int way);

}
