/*
 * Shows InformationDetailView. After creation it passes its launch intent to request code 999, and
 * initData registers handlers for codes 51, 22 and 57.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.InformationDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class InformationDetailAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new InformationDetailView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 51, new InformationDetailType(this)));
		registerRequest(new ActivityRequest(this, 22, new InformationDetailRawTypeOne(this)));
		registerRequest(new ActivityRequest(this, 57, new InformationDetailRawTypeTwo(this)));
	}
}
