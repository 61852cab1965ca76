/*
 * Hosts CouponView and forwards the launch intent under code 999. Code 88 loads the coupon list
 * and code 89 loads a single coupon response.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.CouponView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class CouponAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new CouponView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this,
				88, new CouponListResponseType(this)));
		// ExpiredCouponsAct reuses code 88 with its own list type.
		registerRequest(new ActivityRequest(this,
				89, new CouponResponseType(this)));
	}
}
