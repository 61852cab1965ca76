/*
 * Screen whose page is OfficialMessagesView, with OfficialMessagesType registered as the handler
 * for request code 46 and no other lifecycle step overridden.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.OfficialMessagesView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class OfficialMessagesAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new OfficialMessagesView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 46, new OfficialMessagesType(this)));
	}
}
