/*
 * Forwards a tap on the coupon dialog's receive button to CouponListener.onCouponReceived. The
 * dialog stays open unless the listener closes it.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;
import android.view.View;

final class CouponReceivedListener implements View.OnClickListener {
	final CouponListener	listener;
	final Dialog			dialog;

	CouponReceivedListener(CouponListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onCouponReceived(dialog);
	}
}
