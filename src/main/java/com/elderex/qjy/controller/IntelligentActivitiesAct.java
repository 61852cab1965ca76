/*
 * Screen whose page is IntelligentActivitiesView. After creation it passes the launching intent to
 * request under code 999, and initData registers two handlers, one under code 48 and one under
 * code 82.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.IntelligentActivitiesView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class IntelligentActivitiesAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new IntelligentActivitiesView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
		registerRequest(new ActivityRequest(this, 48, new IntelligentActivitiesInfoListType(this)));
		registerRequest(new ActivityRequest(this, 82, new IntelligentActivitiesRangeAgeListType(this)));
	}
}
