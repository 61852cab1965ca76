/*
 * Hosts DevelopedCitysView, with no request handlers and no intent forwarding.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.DevelopedCitysView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class DevelopedCitysAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new DevelopedCitysView(this);
	}

	@Override
	protected void initData() {
	}
}
