package com.elderex.qjy.controller;

import com.elderex.qjy.common.callback.ActionCallback;
import com.elderex.qjy.common.util.AppHelper;

/**
 * Both outcomes close the progress dialog first and then continue with saveTaskWithImages.
 */
class TaskItemImageUploadCallback implements ActionCallback {
	final ActivityTaskItemImageActBase activity;

	TaskItemImageUploadCallback(ActivityTaskItemImageActBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppHelper.dismissProgress();
		AppHelper.showWarning(activity.getApplicationContext(), "图片上传失败了...");
		// With no content, saveTaskWithImages receives null.
		ActivityTaskItemImageActBase.saveTaskWithImages(activity, null);
	}

	@Override
	public void run(String content) {
		AppHelper.dismissProgress();
		AppHelper.showSuccess(activity.getApplicationContext(), "图片上传成功");
		ActivityTaskItemImageActBase.saveTaskWithImages(activity, content);
	}
}
