/*
 * Typed search screen showing a TypeSearchView. It forwards its launching Intent with code 999 and
 * registers id 42, the same id SearchAct uses, but decodes it with TypeSearchResultTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.TypeSearchView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class TypeSearchAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new TypeSearchView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 42, new TypeSearchResultTypeReference(this)));
	}
}
