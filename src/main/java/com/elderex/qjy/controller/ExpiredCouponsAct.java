/*
 * Hosts ExpiredCouponsView, forwarding the launch intent under code 999.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ExpiredCouponsView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ExpiredCouponsAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ExpiredCouponsView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		// Code 88 matches CouponAct's list code but uses ExpiredCouponListType here.
		registerRequest(new ActivityRequest(this,
				88, new ExpiredCouponListType(this)));
	}
}
