package com.elderex.qjy.controller;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.view.FreeShareDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class FreeShareDetailAct extends AbsActivity {

	/**
	 * Kept so dispatchTouchEvent can reach the view that createBaseView builds.
	 */
	protected FreeShareDetailView detailView;

	@Override
	protected BasePage createBaseView() {
		detailView = new FreeShareDetailView(this);
		return detailView;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		// 28 loads the share (GetFreeShareDetail); 21 adds a comment and answers its id. The raw
		// codes keep the numbers the other detail screens use for the same requests.
		registerRequest(new ActivityRequest(this, 28, new FreeShareDetailType(this)));
		registerRequest(new ActivityRequest(this, 21, new FreeShareDetailIntegerType(this)));
		registerRequest(new ActivityRequest(this, 22, new FreeShareDetailRawTypeOne(this)));
		registerRequest(new ActivityRequest(this, 23, new FreeShareDetailRawTypeTwo(this)));
		registerRequest(new ActivityRequest(this, 25, new FreeShareDetailRawTypeThree(this)));
		registerRequest(new ActivityRequest(this, 26, new FreeShareDetailRawTypeFour(this)));
		registerRequest(new ActivityRequest(this, 27, new FreeShareDetailRawTypeFive(this)));
		registerRequest(new ActivityRequest(this, 57, new FreeShareDetailRawTypeSix(this)));
		registerRequest(new ActivityRequest(this, 67, new FreeShareDetailRawTypeSeven(this)));
		registerRequest(new ActivityRequest(this, 77, new FreeShareDetailRawTypeEight(this)));
	}

	/**
	 * A touch above the focused comment box closes the emoji panel and the keyboard.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (AppHelper.isTouchAboveEditText(v, ev)) {
				detailView.hideEmoji(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
