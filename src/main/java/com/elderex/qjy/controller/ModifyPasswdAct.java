/*
 * Screen whose page is ModifyPasswdView, with one handler, ModifyPasswdRawType, registered for
 * request code 4 when initData runs.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.ModifyPasswdView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ModifyPasswdAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ModifyPasswdView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 4, new ModifyPasswdRawType(this)));
	}
}
