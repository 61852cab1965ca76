/*
 * Screen whose page is MemoryLoginView, with MemoryLoginUserType registered for request code 3,
 * the same code that LoginAct uses for its own handler.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.MemoryLoginView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class MemoryLoginAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new MemoryLoginView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 3, new MemoryLoginUserType(this)));
	}
}
