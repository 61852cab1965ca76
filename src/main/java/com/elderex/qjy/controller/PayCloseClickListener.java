/*
 * Click handler that closes the PayAct screen with no result set.
 */
package com.elderex.qjy.controller;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {
	final PayAct activity;

	PayCloseClickListener(PayAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
