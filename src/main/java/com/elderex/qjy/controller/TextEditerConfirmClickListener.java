/*
 * Confirm handler for the text editor that returns the trimmed text to the caller, or keeps the
 * screen open with a toast when nothing is left after trimming.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.melbevia.utils.ToastUtil;

class TextEditerConfirmClickListener implements View.OnClickListener {
	final TextEditerAct activity;

	TextEditerConfirmClickListener(TextEditerAct a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		String content = activity.editText.getText().toString().trim();
		// Whitespace-only input counts as empty because the text is trimmed first.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showBottomToast(activity, "内容不能为空");
		} else {
			Intent intent = new Intent();
			// The caller reads the text from the "text_edit_content" extra when it gets RESULT_OK.
			intent.putExtra("text_edit_content", content);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
