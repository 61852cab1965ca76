/*
 * Click handler that marks "privacy" as the selected share status on the settings screen.
 */
package com.elderex.qjy.controller;

import android.view.View;

class ShareStatusPrivacyClickListener implements View.OnClickListener {
	final ShareStatusSettinglAct activity;

	ShareStatusPrivacyClickListener(ShareStatusSettinglAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.selectShareStatus("privacy");
	}
}
