/*
 * DialogClickListener that only dismisses the dialog it is handed; showConfirmDialog uses it.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;

/** 点击后关闭Dialog */
final class DismissDialogListener implements DialogClickListener {

	@Override
	public void onClick(Dialog dialog) {
		dialog.dismiss();
	}

}
