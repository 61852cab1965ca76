/*
 * The URL is read from the activity at click time, so the preview shows whatever answerImageUrl
 * holds when the click happens.
 */
package com.elderex.qjy.controller;

import android.view.View;

/**
 * Previews the current answerImageUrl.
 */
class TaskListOptionClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;

	TaskListOptionClickListener(ActivityTaskListItemAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.previewImage(activity.answerImageUrl);
	}
}
