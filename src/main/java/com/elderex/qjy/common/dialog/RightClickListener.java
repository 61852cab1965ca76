/*
 * Forwards a tap on the two-button dialog's right button to onRightClick with that dialog; closing
 * the dialog is left to the listener.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class RightClickListener implements View.OnClickListener {
	final TwoButtonListener	listener;
	final AlertDialog		dialog;

	RightClickListener(TwoButtonListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onRightClick(dialog);
	}
}
