/*
 * Restores full window opacity when the contact popup closes, undoing the 0.3 alpha that
 * showPhoneChooser sets when it opens the popup.
 */
package com.elderex.qjy.common.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final Activity activity;

	PopupDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
