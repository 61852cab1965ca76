/*
 * Screen whose page is MyOrdersView. It registers no handlers and, once created, passes its
 * launching intent to request under code 999.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.MyOrdersView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class MyOrdersAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new MyOrdersView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
	}
}
