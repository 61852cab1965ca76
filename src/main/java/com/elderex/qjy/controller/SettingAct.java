/*
 * Settings screen that shows a SettingView and registers a single ActivityRequest with id 54,
 * decoded by SettingResponseTypeReference.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.SettingView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SettingAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SettingView(this);
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 54, new SettingResponseTypeReference(this)));
	}
}
