/*
 * Click handler that closes the text editor screen and discards what was typed.
 */
package com.elderex.qjy.controller;

import android.view.View;

class TextEditerCloseClickListener implements View.OnClickListener {
	final TextEditerAct activity;

	TextEditerCloseClickListener(TextEditerAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
