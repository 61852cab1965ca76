/*
 * Hosts BoundleMobileView, forwarding the launch intent under code 999. It registers handlers for
 * codes 5, 1 and 52.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.BoundleMobileView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class BoundleMobileAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new BoundleMobileView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Forwarding passes along caller extras such as is_modify_mobile from
		// ActivityTaskPrepareItemAct.
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				5,
				new BoundleMobileTypeRef(this)));
		// Code 1 is the verification-code request; ForgetPasswdAct binds the same code to its own
		// verification type.
		registerRequest(new ActivityRequest(this,
				1,
				new BoundleMobileVerificationCodeType(this)));
		registerRequest(new ActivityRequest(this,
				52,
				new BoundleMobileRawType(this)));
	}
}
