/*
 * Click listener that starts the activity's exit animation whenever its view is clicked.
 */
package com.elderex.qjy.controller;

import android.view.View;

class TaskItemBaseClickListener implements View.OnClickListener {
	final ActivityTaskItemActBase activity;

	TaskItemBaseClickListener(ActivityTaskItemActBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playExitAnimation();
	}
}
