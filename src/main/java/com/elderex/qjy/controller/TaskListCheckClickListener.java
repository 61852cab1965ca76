/*
 * Click listener for a task check action that returns at once when ClickThrottle reports clicks
 * arriving too frequently.
 */
package com.elderex.qjy.controller;

import android.view.View;

import net.melbevia.utils.ClickThrottle;

class TaskListCheckClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;

	TaskListCheckClickListener(ActivityTaskListItemAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
	}

}
