/*
 * Web page screen that shows a WebPageView and forwards its launching Intent with code 999.
 * initData is empty, so no ActivityRequest is registered.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.WebPageView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class WebPageAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new WebPageView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}
	
	@Override
	protected void initData() {
	}
}
