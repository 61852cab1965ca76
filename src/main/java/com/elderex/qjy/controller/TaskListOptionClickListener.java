package com.elderex.qjy.controller;

import android.view.View;

/**
 * Uses the current answerImageUrl as the cover.
 */
class TaskListOptionClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;

	TaskListOptionClickListener(ActivityTaskListItemAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCover(activity.answerImageUrl);
	}
}
