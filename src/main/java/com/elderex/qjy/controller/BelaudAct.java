/*
 * Hosts BelaudView and binds request code 47 to the praises type ref.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.BelaudView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * No launch intent is forwarded.
 */
public class BelaudAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new BelaudView(this);
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				47, new BelaudPraisesTypeRef(
						this)));
	}
}
