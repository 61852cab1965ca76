/*
 * Handles clicks on a text item in the task-complete list. Each click finds the item's index among
 * the layout's children. A primary click opens the item menu with the item callback. A secondary
 * click registers a remover for that index and starts editing the item's text and edit views.
 */
package com.elderex.qjy.controller;

import android.view.View;
import android.widget.LinearLayout;

import com.elderex.qjy.common.callback.ViewClickListener;
import com.elderex.qjy.common.widget.SubmitNoteTextView;

class TaskCompleteTextListener implements ViewClickListener {
	final ActivityTaskCompleteItemAct activity;
	final LinearLayout itemLayout;
	final SubmitNoteTextView textItem;

	TaskCompleteTextListener(ActivityTaskCompleteItemAct activity,
			LinearLayout itemLayout, SubmitNoteTextView textItem) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.textItem = textItem;
	}

	@Override
	public void onPrimaryClick(View view) {
		// Remains -1 if the view is not found among the children.
		int itemIndex = -1;
		int count = itemLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = itemLayout.getChildAt(i);
			if (child.equals(textItem)) {
				itemIndex = i;
				break;
			}
		}

		activity.showItemMenu(activity, textItem, itemLayout, itemIndex,
				activity.itemCallback);
	}

	@Override
	public void onSecondaryClick(View view) {
		int itemIndex = -1;
		int count = itemLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = itemLayout.getChildAt(i);
			if (child.equals(textItem)) {
				itemIndex = i;
				break;
			}
		}

		activity.editFinisher = new TaskCompleteItemRemover(activity,
				itemLayout, itemIndex, false);
		activity.beginEditing(textItem.getTextView(), textItem.getEditText(),
				4);
	}
}
