/*
 * Hosts FansAttentionsView and forwards the launch intent under code 999.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.FansAttentionsView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class FansAttentionsAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new FansAttentionsView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		// Code 41 responses are handled by FansUserInfosType.
		registerRequest(new ActivityRequest(this,
				41,
				new FansUserInfosType(this)));
	}
}
