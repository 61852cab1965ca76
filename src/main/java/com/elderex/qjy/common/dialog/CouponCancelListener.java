/*
 * Forwards a cancel of the coupon dialog to CouponListener.onCouponCancel. It passes the Dialog
 * stored at construction rather than the DialogInterface argument.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

final class CouponCancelListener implements DialogInterface.OnCancelListener {
	final CouponListener	listener;
	final Dialog			dialog;

	CouponCancelListener(CouponListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onCouponCancel(this.dialog);
	}

}
