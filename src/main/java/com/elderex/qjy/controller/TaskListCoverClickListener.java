package com.elderex.qjy.controller;

import android.view.View;

import com.elderex.qjy.data.res.TaskItemCard;

/**
 * Sets the cover from this card's own cover value.
 */
class TaskListCoverClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;
	final TaskItemCard taskItemCard;

	TaskListCoverClickListener(ActivityTaskListItemAct activity,
			TaskItemCard taskItemCard) {
		this.activity = activity;
		this.taskItemCard = taskItemCard;
	}

	@Override
	public void onClick(View v) {
		activity.setCover(taskItemCard.getCover());
	}
}
