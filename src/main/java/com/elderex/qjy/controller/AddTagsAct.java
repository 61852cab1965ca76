/*
 * Hosts AddTagsView and forwards its launch intent under code 999.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.AddTagsView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class AddTagsAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new AddTagsView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	/**
	 * Registers no request handlers.
	 */
	@Override
	protected void initData() {
	}
}
