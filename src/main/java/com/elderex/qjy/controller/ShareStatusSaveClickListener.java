/*
 * Click handler that returns the screen's current shareStatus to the caller and closes the screen.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShareStatusSaveClickListener implements View.OnClickListener {
	final ShareStatusSettinglAct activity;

	ShareStatusSaveClickListener(ShareStatusSettinglAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The caller reads the chosen status from the "share_status" extra once RESULT_OK arrives.
		intent.putExtra("share_status", activity.shareStatus);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
