/*
 * Click handler that marks "open" as the selected share status on the screen.
 */
package com.elderex.qjy.controller;

import android.view.View;

class ShareStatusOpenClickListener implements View.OnClickListener {
	final ShareStatusSettinglAct activity;

	ShareStatusOpenClickListener(ShareStatusSettinglAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.selectShareStatus("open");
	}
}
