/*
 * Subject screen showing a SubjectActivitiesView. It forwards its launching Intent with code 999
 * after creation and registers id 95, decoded by SubjectTypeReference, and id 96, decoded by
 * SubjectActivitiesTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.SubjectActivitiesView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SubjectActivitiesAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SubjectActivitiesView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 95, new SubjectTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 96, new SubjectActivitiesTypeReference(this)));
	}

}
