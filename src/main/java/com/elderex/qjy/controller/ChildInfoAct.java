/*
 * Hosts ChildInfoView and binds request code 19 to the image-URL type and code 65 to the child
 * type.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.ChildInfoView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * No launch intent is forwarded.
 */
public class ChildInfoAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ChildInfoView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				19,
				new ChildInfoKfImageUrlsType(this)));
		registerRequest(new ActivityRequest(this,
				65,
				new ChildInfoChildType(this)));
	}
}
