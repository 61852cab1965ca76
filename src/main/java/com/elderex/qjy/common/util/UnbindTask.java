/*
 * Runs after the delayed Handler post in AppHelper.unbindPush: it builds a jpush unbind request
 * for the account and posts it, leaving dismissal and logout to UnbindResponseHandler.
 */
package com.elderex.qjy.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.elderex.qjy.data.req.Boundle;

import net.melbevia.handler.RequestDispatcher;

/**
 * The Class UnbindTask.
 * 
 */
final class UnbindTask implements Runnable {
	/**
	 * Push account id from preferences; unbindPush creates a task only when it is non-empty.
	 */
	final String account;
	final Activity activity;
	/**
	 * Dialog created by unbindPush, dismissed by the response handler on either outcome.
	 */
	final Dialog dialog;

	UnbindTask(String account, Activity activity, Dialog dialog) {
		this.account = account;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Boundle boundle = new Boundle();
		boundle.setAccount(account);
		boundle.setType("jpush");
		boundle.setBundleType("unbind");
		final RequestDispatcher rd = new RequestDispatcher(activity);
		rd.setHeaders(boundle.getHeader());
		rd.post(activity, boundle.getReqUrl(), boundle.getReqParams(), new UnbindResponseHandler(this));
	}
}
