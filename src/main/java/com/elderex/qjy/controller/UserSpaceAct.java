/*
 * User space screen showing a UserSpaceView. It forwards its launching Intent with code 999 after
 * creation and registers four ActivityRequests with ids 41, 38, 23 and 25, each decoded by its own
 * type reference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.UserSpaceView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class UserSpaceAct extends AbsActivity {
	
	@Override
	protected BasePage createBaseView() {
		return new UserSpaceView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}
	
	@Override
	protected void initData() {

		this.registerRequest(new ActivityRequest(this, 41, new UserSpaceUserInfosTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 38, new UserSpaceShareListTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 23, new UserSpaceRawTypeReferenceA(this)));
		this.registerRequest(new ActivityRequest(this, 25, new UserSpaceRawTypeReferenceB(this)));
	}
}
