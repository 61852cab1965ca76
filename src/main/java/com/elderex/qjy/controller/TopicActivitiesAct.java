/*
 * Topic screen showing a TopicActivitiesView. It forwards its launching Intent with code 999 after
 * creation and registers id 86, decoded by TopicTypeReference, and then id 85, decoded by
 * TopicActivitiesTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.TopicActivitiesView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class TopicActivitiesAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new TopicActivitiesView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 86, new TopicTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 85, new TopicActivitiesTypeReference(this)));
	}

}
