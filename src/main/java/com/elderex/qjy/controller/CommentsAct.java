/*
 * Hosts CommentsView, forwarding the launch intent under code 999 and registering handlers for
 * codes 32, 21 and 77. Touch dispatch hides the emoji panel when a press lands above the focused
 * text field.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.view.CommentsView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class CommentsAct extends AbsActivity {

	/**
	 * Set in createBaseView so dispatchTouchEvent can reach the view later.
	 */
	protected CommentsView commentsView;

	@Override
	protected BasePage createBaseView() {
		commentsView = new CommentsView(this);
		return commentsView;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				32, new CommentsCommentListType(
						this)));
		registerRequest(new ActivityRequest(this,
				21, new CommentsRawType(this)));
		registerRequest(new ActivityRequest(this,
				77, new CommentsRawTypeTwo(
						this)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, so moves and releases never touch the emoji panel.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			final View v = getCurrentFocus();
			if (AppHelper.isTouchAboveEditText(v, ev)) {
				commentsView.hideEmoji(false);
			}
		}
		// The event is always passed on, so normal touch handling continues after the panel is
		// hidden.
		return super.dispatchTouchEvent(ev);
	}
}
