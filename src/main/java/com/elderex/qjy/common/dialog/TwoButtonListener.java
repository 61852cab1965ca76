/*
 * Callbacks for the two-button dialog's left and right buttons, each given the dialog, which stays
 * open unless the handler closes it.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;

public interface TwoButtonListener {
	void onLeftClick(Dialog dialog);

	void onRightClick(Dialog dialog);
}
