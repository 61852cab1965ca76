/*
 * User info settings screen showing a SettingUserInfoView. It registers id 19 decoded by
 * SettingUserInfoImageUrlsTypeReference, plus ids 15 and 66, the same two ids SettingNicknameAct
 * uses, each with its own reference.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.SettingUserInfoView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SettingUserInfoAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SettingUserInfoView(this);
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 19, new SettingUserInfoImageUrlsTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 15, new SettingUserInfoRawTypeReferenceA(this)));
		this.registerRequest(new ActivityRequest(this, 66, new SettingUserInfoRawTypeReferenceB(this)));
	}
}
