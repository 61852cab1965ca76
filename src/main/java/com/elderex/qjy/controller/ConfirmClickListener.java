/*
 * Dialog button handler that asks the LinearItemActions callback to update the item at the stored
 * index in the stored layout, then dismisses the dialog.
 */
package com.elderex.qjy.controller;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

final class ConfirmClickListener implements View.OnClickListener {
	final ActivityTaskCompleteItemAct activity;
	final LinearItemActions callback;
	final LinearLayout layout;
	final int index;
	final Dialog dialog;
	
	ConfirmClickListener(ActivityTaskCompleteItemAct activity, LinearItemActions callback,
			LinearLayout layout, int index, Dialog dialog) {
		this.activity = activity;
		this.callback = callback;
		this.layout = layout;
		this.index = index;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A null callback is allowed, and the dialog is dismissed either way.
		if (callback != null) {
			callback.updateItem(layout, index);
		}
		dialog.dismiss();
	}
}
