/*
 * Hosts ActivityTravelNotesDetailView. It forwards the launch intent under code 999 and binds
 * seven request codes to their own detail type refs.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityTravelNotesDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ActivityTravelNotesDetailAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ActivityTravelNotesDetailView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		// The codes registered are 23, 20, 25, 67, 22, 27 and 26. Codes 23 and 25 are also used by
		// ActivityTravelNotesAct with different type refs, so the mapping is per screen.
		registerRequest(new ActivityRequest(this, 23,
				new TravelNotesDetailTypeRef(this)));
		registerRequest(new ActivityRequest(this, 20,
				new TravelNotesDetailDataTypeRef(this)));
		registerRequest(new ActivityRequest(this, 25,
				new TravelNotesDetailAltTypeRef(this)));
		registerRequest(new ActivityRequest(this, 67,
				new TravelNotesDetailOtherTypeRef(this)));
		registerRequest(new ActivityRequest(this, 22,
				new TravelNotesDetailExtraTypeRef(this)));
		registerRequest(new ActivityRequest(this, 27,
				new TravelNotesDetailMoreTypeRef(this)));
		registerRequest(new ActivityRequest(this, 26,
				new TravelNotesDetailLastTypeRef(this)));
	}
}
