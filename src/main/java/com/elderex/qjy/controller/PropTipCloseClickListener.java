/*
 * Click handler that closes the PropTipDialogAct screen without setting a result.
 */
package com.elderex.qjy.controller;

import android.view.View;

class PropTipCloseClickListener implements View.OnClickListener {
	final PropTipDialogAct activity;

	PropTipCloseClickListener(PropTipDialogAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
