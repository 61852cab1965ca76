/*
 * Hosts FeedbackView and binds request code 10 to FeedbackRawType, without forwarding the launch
 * intent.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.FeedbackView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class FeedbackAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new FeedbackView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				10, new FeedbackRawType(this)));
	}
}
