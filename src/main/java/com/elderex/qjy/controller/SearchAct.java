/*
 * Search screen that shows a SearchView and registers one ActivityRequest, id 42, decoded by
 * SearchResultTypeReference.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.SearchView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SearchAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SearchView(this);
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 42, new SearchResultTypeReference(this)));
	}
}
