/*
 * Click listener bound to one TaskItemCard. Each click passes that card's cover to the activity's
 * previewImage.
 */
package com.elderex.qjy.controller;

import android.view.View;

import com.elderex.qjy.data.res.TaskItemCard;

/**
 * Previews this card's own cover image.
 */
class TaskListCoverClickListener implements View.OnClickListener {
	final ActivityTaskListItemAct activity;
	/**
	 * Set at construction, so each listener always previews the same card's cover.
	 */
	final TaskItemCard taskItemCard;

	TaskListCoverClickListener(ActivityTaskListItemAct activity,
			TaskItemCard taskItemCard) {
		this.activity = activity;
		this.taskItemCard = taskItemCard;
	}

	@Override
	public void onClick(View v) {
		activity.previewImage(taskItemCard.getCover());
	}
}
