/*
 * Privacy tip screen built on AbsActivity. It shows a PrivacyTipView, forwards its launching
 * Intent with code 999 after creation, and registers one ActivityRequest with id 22, decoded by
 * PrivacyTipTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.PrivacyTipView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class PrivacyTipAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new PrivacyTipView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 22, new PrivacyTipTypeReference(this)));
	}
}
