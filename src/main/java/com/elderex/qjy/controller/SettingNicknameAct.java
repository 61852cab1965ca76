/*
 * Nickname settings screen showing a SettingNicknameView, with ActivityRequests 15 and 66
 * registered through their own type references.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.SettingNicknameView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SettingNicknameAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SettingNicknameView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Unlike the sibling screens, this one calls the base afterCreate before forwarding the
		// Intent with code 999, so the base step runs first.
		super.afterCreate(savedInstanceState);
		this.request(999, this.getIntent());
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 15, new SettingNicknameTypeReferenceA(this)));
		this.registerRequest(new ActivityRequest(this, 66, new SettingNicknameTypeReferenceB(this)));
	}
}
