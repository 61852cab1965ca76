/*
 * Handles a click by ending the ActivityTaskCompleteItemAct's current edit, passing false to its
 * endEditing method.
 */
package com.elderex.qjy.controller;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ActivityTaskCompleteItemAct activity;
	
	CloseClickListener(ActivityTaskCompleteItemAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.endEditing(false);
	}

}
