/*
 * Click handler that sets the payment channel on PayAct to "alipay".
 */
package com.elderex.qjy.controller;

import android.view.View;

class PayAlipayClickListener implements View.OnClickListener {
	final PayAct activity;

	PayAlipayClickListener(PayAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.selectChannel("alipay");
	}
}
