/*
 * Click handler that cancels its dialog, which also runs any cancel listener set on it, such as
 * CouponCancelListener.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final Dialog	dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
