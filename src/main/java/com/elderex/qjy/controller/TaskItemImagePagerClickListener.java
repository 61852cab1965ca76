/*
 * Opens the task images preview when a pager item is clicked. It passes a key built from the
 * activity and task ids, the activity's image paths and the clicked position.
 */
package com.elderex.qjy.controller;

import android.content.Context;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.view.adapter.TaskListImagesPagerAdapter;

class TaskItemImagePagerClickListener implements
		TaskListImagesPagerAdapter.OnItemClickListener {
	final ActivityTaskItemImageActBase activity;
	final Context context;

	TaskItemImagePagerClickListener(ActivityTaskItemImageActBase activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onItemClick(int position) {
		ActivityNavigator.openTaskListImagesPreview(
				context,
				AppHelper.buildTaskImageKey(activity.activityId,
						activity.activityTaskId),
				activity.imagePaths, position);
	}
}
