/*
 * Chooses one of three upload views from the travel detail's ptype. It forwards the launch intent
 * under code 999 and registers coupon handlers for codes 90 and 91.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.data.res.ActivityTravelDetail;
import com.elderex.qjy.view.ActivityTravelUpManyView;
import com.elderex.qjy.view.ActivityTravelUpOneView;
import com.elderex.qjy.view.ActivityTravelUpView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ActivityTravelUpAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		// The intent must carry an ActivityTravelDetail under this key, because getPtype is called
		// on it directly.
		ActivityTravelDetail detailInfo = (ActivityTravelDetail) getIntent().getSerializableExtra("activity_travel_detail");
		String type = detailInfo.getPtype();
		// "one" and "many" pick their own views. Any other value, including null since equals is
		// called on the literal, falls back to ActivityTravelUpView.
		if ("one".equals(type)) {
			return new ActivityTravelUpOneView(this);
		} else if ("many".equals(type)) {
			return new ActivityTravelUpManyView(this);
		} else {
			return new ActivityTravelUpView(this);
		}
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 90,
				new TravelUpCouponTypeRef(this)));
		registerRequest(new ActivityRequest(this, 91,
				new TravelUpCouponAltTypeRef(this)));
	}
}
