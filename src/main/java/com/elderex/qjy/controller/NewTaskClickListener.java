/*
 * Dialog option that starts a new text note: it installs a TaskCompleteItemRemover as the
 * activity's editFinisher, asks the activity to add an empty note, then closes the dialog.
 */
package com.elderex.qjy.controller;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

final class NewTaskClickListener implements View.OnClickListener {
	final ActivityTaskCompleteItemAct activity;
	final LinearLayout layout;
	final Dialog dialog;
	
	NewTaskClickListener(ActivityTaskCompleteItemAct activity, LinearLayout layout, Dialog dialog) {
		this.activity = activity;
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// new add
		activity.editFinisher = new TaskCompleteItemRemover(activity, layout, -1, true);
		// editFinisher is assigned on the line above, so it is already in place while addTextNote
		// runs; both calls get index -1 and true.
		activity.addTextNote(layout, -1, "", true);
		dialog.dismiss();
	}
}
