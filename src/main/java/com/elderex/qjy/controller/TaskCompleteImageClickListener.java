/*
 * Handles clicks on an image in the task-complete list. Each click finds the image's index among
 * the layout's children. A primary click opens the item menu with the default callback. A
 * secondary click arms a picker to replace that image and opens the cover picker.
 */
package com.elderex.qjy.controller;

import android.view.View;
import android.widget.LinearLayout;

import com.elderex.qjy.common.callback.ViewClickListener;
import com.elderex.qjy.common.widget.SubmitNoteImageView;

class TaskCompleteImageClickListener implements ViewClickListener {
	final ActivityTaskCompleteItemAct activity;
	final LinearLayout itemLayout;
	final SubmitNoteImageView imageItem;

	TaskCompleteImageClickListener(ActivityTaskCompleteItemAct activity,
			LinearLayout itemLayout, SubmitNoteImageView imageItem) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.imageItem = imageItem;
	}

	@Override
	public void onPrimaryClick(View view) {
		// Stays -1 when the view is no longer a child of the layout.
		int itemIndex = -1;
		int count = itemLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = itemLayout.getChildAt(i);
			if (child.equals(imageItem)) {
				itemIndex = i;
				break;
			}
		}

		activity.showItemMenu(activity, imageItem, itemLayout, itemIndex,
				activity.defaultCallback);
	}

	@Override
	public void onSecondaryClick(View view) {
		int itemIndex = -1;
		int count = itemLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = itemLayout.getChildAt(i);
			if (child.equals(imageItem)) {
				itemIndex = i;
				break;
			}
		}

		// With isNewItem false, the picked image replaces the item at itemIndex instead of adding
		// a new one.
		activity.imagePicker = new TaskCompleteImageItem(activity, itemLayout,
				itemIndex, false);
		activity.pickCover();
	}

}
