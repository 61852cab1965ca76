/*
 * Click handler that closes the share-status screen without returning a chosen status.
 */
package com.elderex.qjy.controller;

import android.view.View;

class ShareStatusCloseClickListener implements View.OnClickListener {
	final ShareStatusSettinglAct activity;

	ShareStatusCloseClickListener(ShareStatusSettinglAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
