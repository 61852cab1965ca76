/*
 * Hosts AddFriendView and registers handlers for codes 24, 25 and 23. It forwards no launch
 * intent.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.AddFriendView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class AddFriendAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new AddFriendView(this);
	}

	@Override
	protected void initData() {
		// Codes 24 and 25 share the interest type ref, while 23 uses AddFriendTypeRef.
		registerRequest(new ActivityRequest(this,
				24,
				new AddFriendInterestTypeRef(this)));
		registerRequest(new ActivityRequest(this,
				25,
				new AddFriendInterestTypeRef(this)));
		registerRequest(new ActivityRequest(this,
				23,
				new AddFriendTypeRef(this)));
	}
}
