/*
 * Callbacks for the coupon dialog: the receive button was tapped, or the dialog was cancelled.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;

public interface CouponListener {
	void onCouponReceived(Dialog dialog);

	void onCouponCancel(Dialog dialog);
}
