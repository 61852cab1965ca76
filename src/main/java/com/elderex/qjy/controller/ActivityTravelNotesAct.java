/*
 * Hosts ActivityTravelNotesView. It forwards the launch intent under code 999 and registers
 * response handlers for codes 60, 23 and 25, each code paired with its own type ref.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityTravelNotesView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ActivityTravelNotesAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ActivityTravelNotesView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		// Each registration binds one request code to the type ref that handles its response.
		registerRequest(new ActivityRequest(this,
				60,
				new ActivityCollectionsTypeRef(this)));
		registerRequest(new ActivityRequest(this,
				23,
				new TravelNotesTypeRef(this)));
		registerRequest(new ActivityRequest(this,
				25,
				new TravelNotesAltTypeRef(this)));
	}
}
