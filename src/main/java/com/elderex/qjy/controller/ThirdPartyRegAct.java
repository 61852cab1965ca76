/*
 * Third-party registration screen showing a ThirdPartyRegView. It forwards its launching Intent
 * with code 999 and registers id 19, decoded by ThirdPartyRegImageUrlsTypeReference, and id 15,
 * decoded by ThirdPartyRegRawTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ThirdPartyRegView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class ThirdPartyRegAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ThirdPartyRegView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 19, new ThirdPartyRegImageUrlsTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 15, new ThirdPartyRegRawTypeReference(this)));
	}
}
