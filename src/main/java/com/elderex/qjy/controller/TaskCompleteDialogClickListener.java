/*
 * Dialog button that starts adding a new image. It sets the activity's picker to a new item with
 * index -1, opens the cover picker and closes the dialog.
 */
package com.elderex.qjy.controller;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

class TaskCompleteDialogClickListener implements View.OnClickListener {
	final ActivityTaskCompleteItemAct activity;
	final LinearLayout itemLayout;
	final Dialog dialog;

	TaskCompleteDialogClickListener(ActivityTaskCompleteItemAct activity,
			LinearLayout itemLayout, Dialog dialog) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.imagePicker = new TaskCompleteImageItem(activity, itemLayout,
				-1, true);
		activity.pickCover();
		dialog.dismiss();
	}
}
