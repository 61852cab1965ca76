/*
 * Screen whose page is MobileRegView. initData registers two handlers, MobileRegUserType under
 * request code 2 and MobileRegKfImageUrlsType under code 19, each built with this activity.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.MobileRegView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class MobileRegAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new MobileRegView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 2, new MobileRegUserType(this)));
		registerRequest(new ActivityRequest(this, 19, new MobileRegKfImageUrlsType(this)));
	}
}
