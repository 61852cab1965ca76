/*
 * WebView client that claims every URL load, so links clicked in the page do not navigate the
 * WebView.
 */
package com.elderex.qjy.controller;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskListAltWebClient extends WebViewClient {
	final ActivityTaskListItemAct activity;

	TaskListAltWebClient(ActivityTaskListItemAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
}
