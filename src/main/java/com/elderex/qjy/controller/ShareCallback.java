/*
 * ActionCallback for ActivityTaskCompleteItemAct: the no-argument run hides the progress indicator
 * and shows the default warning, while run(String) hands its string to the activity's
 * applyUploadedImages.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.common.callback.ActionCallback;
import com.elderex.qjy.common.util.AppHelper;

final class ShareCallback implements ActionCallback {
	final ActivityTaskCompleteItemAct activity;
	
	ShareCallback(ActivityTaskCompleteItemAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppHelper.dismissProgress();
		AppHelper.showWarningDefault(activity.getApplicationContext());
	}

	@Override
	public void run(String item) {
		activity.applyUploadedImages(item);
	}
	
}
