/*
 * Used by showChoiceDialog to forward a tap on the message view to DialogClickListener.onClick
 * with the dialog. Closing the dialog is left to the listener.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class SingleButtonListener implements android.view.View.OnClickListener {
	final DialogClickListener	listener;
	final AlertDialog			dialog;

	SingleButtonListener(DialogClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog);
	}
}
