/*
 * Screen whose page is NewFansView. initData registers NewFansListType for request code 45 and
 * NewFansRawType for code 23, each built with this activity.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.NewFansView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class NewFansAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new NewFansView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 45, new NewFansListType(this)));
		registerRequest(new ActivityRequest(this, 23, new NewFansRawType(this)));
	}
}
