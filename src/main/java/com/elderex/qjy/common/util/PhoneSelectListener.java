/*
 * Sends a number picked in the contact popup straight to PhoneCallHelper.dialNumber, without a
 * confirm dialog.
 */
package com.elderex.qjy.common.util;

import android.app.Activity;

import com.elderex.qjy.common.widget.ContactListener;

final class PhoneSelectListener implements ContactListener {
	final Activity activity;

	PhoneSelectListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactSelected(String phone) {
		PhoneCallHelper.dialNumber(activity, phone);
	}
}
