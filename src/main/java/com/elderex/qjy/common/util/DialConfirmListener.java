/*
 * Dialog listener for a single-number call prompt. The left button only dismisses; the right
 * button dials the stored number through PhoneCallHelper and then dismisses.
 */
package com.elderex.qjy.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.elderex.qjy.common.dialog.TwoButtonListener;

final class DialConfirmListener implements TwoButtonListener {
	final Activity activity;
	final String phone;

	DialConfirmListener(Activity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onLeftClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog) {
		PhoneCallHelper.dialNumber(activity, phone);
		dialog.dismiss();
	}
}
