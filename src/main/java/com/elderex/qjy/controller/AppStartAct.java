/*
 * Hosts AppStartView, with no request handlers and no intent forwarding.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.AppStartView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class AppStartAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new AppStartView(this);
	}

	@Override
	protected void initData() {
	}
}
