/*
 * Screen whose page is OfficialShareCollectionsView. After creation the launching intent is passed
 * to request under code 999. initData registers six handlers: a share type under 75, a list type
 * under 76, and four raw types under 22, 23, 25 and 57.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.OfficialShareCollectionsView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class OfficialShareCollectionsAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new OfficialShareCollectionsView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 75, new OfficialShareCollectionsShareType(this)));
		registerRequest(new ActivityRequest(this, 76, new OfficialShareCollectionsListType(this)));
		registerRequest(new ActivityRequest(this, 22, new OfficialShareCollectionsRawTypeOne(this)));
		// Code 23 is also the code under which NewFansAct registers NewFansRawType.
		registerRequest(new ActivityRequest(this, 23, new OfficialShareCollectionsRawTypeTwo(this)));
		registerRequest(new ActivityRequest(this, 25, new OfficialShareCollectionsRawTypeThree(this)));
		registerRequest(new ActivityRequest(this, 57, new OfficialShareCollectionsRawTypeFour(this)));
	}
}
