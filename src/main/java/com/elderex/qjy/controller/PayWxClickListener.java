/*
 * Click handler that sets the payment channel on PayAct to "wx".
 */
package com.elderex.qjy.controller;

import android.view.View;

class PayWxClickListener implements View.OnClickListener {
	final PayAct activity;

	PayWxClickListener(PayAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.selectChannel("wx");
	}
}
