/*
 * Click handler that also just finishes PropTipDialogAct, doing the same as the close listener.
 */
package com.elderex.qjy.controller;

import android.view.View;

class PropTipDismissClickListener implements View.OnClickListener {
	final PropTipDialogAct activity;

	PropTipDismissClickListener(PropTipDialogAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
