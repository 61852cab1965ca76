/*
 * Shows ImageProcessingView; after creation it passes its launch intent to request code 999 and
 * registers no requests of its own.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ImageProcessingView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

public class ImageProcessingAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new ImageProcessingView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		request(999, getIntent());
	}

	@Override
	protected void initData() {
	}
}
