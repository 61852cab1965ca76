/*
 * Forwards a tap on the two-button dialog's left button to onLeftClick with that dialog; it does
 * not close the dialog itself.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class LeftClickListener implements View.OnClickListener {
	final TwoButtonListener	listener;
	final AlertDialog		dialog;

	LeftClickListener(TwoButtonListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onLeftClick(dialog);
	}
}
