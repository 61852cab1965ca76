/*
 * Item click handler for an InsurancePopup: passes the insurance at the clicked position to the
 * popup's listener, then closes the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.widget.AdapterView;

class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
	
	final InsurancePopup popup;

	InsuranceItemClickListener(InsurancePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes popup.insurances directly, so that list must match the adapter's
		// rows.
		popup.listener.onInsurance(popup.insurances.get(position));
		popup.dismiss();
	}
	
}
