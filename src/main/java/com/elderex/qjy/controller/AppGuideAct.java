/*
 * Hosts AppGuideView, with no request handlers and no intent forwarding.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.AppGuideView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class AppGuideAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new AppGuideView(this);
	}

	@Override
	protected void initData() {
	}
}
