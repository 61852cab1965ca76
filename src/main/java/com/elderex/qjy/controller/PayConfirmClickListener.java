/*
 * Click handler that asks PayAct to request a charge for its current orderId.
 */
package com.elderex.qjy.controller;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
	final PayAct activity;

	PayConfirmClickListener(PayAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.requestCharge(activity.orderId);
	}
}
