/*
 * Click handler that closes the WebDetailPopup it was built with, whatever view was clicked.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final WebDetailPopup popup;

	DismissClickListener(WebDetailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View arg0) {
		popup.dismiss();
	}

}
