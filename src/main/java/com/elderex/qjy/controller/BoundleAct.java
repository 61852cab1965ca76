/*
 * Hosts BoundleView and binds request codes 5 and 6 to the info and info-list type refs.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.BoundleView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * No launch intent is forwarded.
 */
public class BoundleAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new BoundleView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				5,
				new BoundleInfoTypeRef(this)));
		registerRequest(new ActivityRequest(this,
				6,
				new BoundleInfoListTypeRef(this)));
	}
}
