/*
 * Click handler that marks "friend" as the selected share status on the settings screen.
 */
package com.elderex.qjy.controller;

import android.view.View;

class ShareStatusFriendClickListener implements View.OnClickListener {
	final ShareStatusSettinglAct activity;

	ShareStatusFriendClickListener(ShareStatusSettinglAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.selectShareStatus("friend");
	}
}
