/*
 * Screen whose page is LoginView, with LoginUserType registered as the handler for request code 3.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.LoginView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class LoginAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new LoginView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 3, new LoginUserType(this)));
	}
}
