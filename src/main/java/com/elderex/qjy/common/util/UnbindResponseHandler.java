/*
 * Handles the reply to the push unbind request that UnbindTask posts. Success and failure alike
 * dismiss the task's dialog, then log out through AppHelper.logoutAll, so logout never depends on
 * the server answering well.
 */
package com.elderex.qjy.common.util;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class UnbindResponseHandler extends TextHttpResponseHandler {

	final UnbindTask task;

	UnbindResponseHandler(UnbindTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		task.dialog.dismiss();
		AppHelper.logoutAll(task.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		task.dialog.dismiss();
		AppHelper.logoutAll(task.activity);
	}
}
