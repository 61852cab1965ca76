/*
 * Used by showPromptDialog to forward a tap on the content view to DialogClickListener.onClick
 * with the dialog. It does not close the dialog itself, so the listener must, as
 * DismissDialogListener does.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmButtonListener implements android.view.View.OnClickListener {
	final DialogClickListener	listener;
	final AlertDialog			dialog;

	ConfirmButtonListener(DialogClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog);
	}
}
