/*
 * Hosts ForgetPasswdView and forwards the launch intent under code 999. Code 73 is handled by the
 * raw password type.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ForgetPasswdView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ForgetPasswdAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ForgetPasswdView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				73, new ForgetPasswdRawType(this)));
		// Code 1 is the verification-code request, the same code BoundleMobileAct uses with its
		// own type.
		registerRequest(new ActivityRequest(this,
				1,
				new ForgetPasswdVerificationCodeType(this)));
	}
}
