package com.elderex.qjy.controller;

import android.content.Intent;
import android.os.Bundle;

import com.elderex.qjy.common.upgrade.UpgradeChecker;
import com.elderex.qjy.view.MainView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * Tab host of the main screen. The launching intent (and any later one, e.g. from a push) is
 * passed to the page under 999, where selected_indexs and selected_fragment_indexs pick the tab.
 * It also checks for an app upgrade on start.
 */
public class MainAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new MainView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
		// Silent check: a newer version opens the upgrade dialog, nothing is said otherwise.
		UpgradeChecker.check(this, true, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		request(999, intent);
	}

	@Override
	protected void initData() {
		// 5 is the jpush bind (Boundle), as in BoundleAct and BoundleMobileAct.
		registerRequest(new ActivityRequest(this, 11, new MainCheckTokenType(this)));
		registerRequest(new ActivityRequest(this, 12, new MainActivityInfoListType(this)));
		registerRequest(new ActivityRequest(this, 13, new MainCouponType(this)));
		registerRequest(new ActivityRequest(this, 14, new MainLatestNotificationType(this)));
		registerRequest(new ActivityRequest(this, 16, new MainRawType(this)));
		registerRequest(new ActivityRequest(this, 5, new MainRawTypeTwo(this)));
	}
}
