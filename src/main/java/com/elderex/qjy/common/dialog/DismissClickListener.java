/*
 * Click handler that dismisses its AlertDialog. Unlike cancel(), dismiss() does not run the
 * dialog's cancel listener.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AlertDialog	dialog;

	DismissClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
