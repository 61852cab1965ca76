/*
 * Supplier detail screen showing a SupplierDetailView. It forwards its launching Intent with code
 * 999 after creation and registers id 78, decoded by SupplierTypeReference, and id 79, decoded by
 * SupplierActivitiesTypeReference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.SupplierDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class SupplierDetailAct extends AbsActivity {

	@Override
	protected BasePage createBaseView() {
		return new SupplierDetailView(this);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}

	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 78, new SupplierTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 79, new SupplierActivitiesTypeReference(this)));
	}

}
