/*
 * Share screen that shows a ShareContentView and forwards its launching Intent with code 999.
 * initData is empty, so no ActivityRequest is registered.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ShareContentView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class ShareContentAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ShareContentView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}
	
	@Override
	protected void initData() {}
	
}
