/*
 * Registration screen showing a RegView. It registers id 53 decoded by
 * RegNiceContentsTypeReference and id 3 decoded by RegUserTypeReference, and it overrides no
 * afterCreate.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.RegView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class RegAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new RegView(this);
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 53, new RegNiceContentsTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 3, new RegUserTypeReference(this)));
	}
}
