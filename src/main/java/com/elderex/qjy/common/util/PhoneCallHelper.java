/*
 * Starts a phone call to a supplier. With exactly one number, a confirm dialog is shown. Otherwise
 * a bottom popup lists the numbers and the window is dimmed to 0.3 alpha, which
 * PopupDismissListener restores when the popup closes.
 */
package com.elderex.qjy.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.widget.ContactPopup;
import com.elderex.qjy.data.res.Supplier;

public class PhoneCallHelper {

	public static void showPhoneChooser(Activity activity, Supplier supplier) {
		if (supplier.getPhoneList().size() == 1) {
			String phone = supplier.getPhoneList().get(0);
			DialogFactory.showTwoButtonDialog(activity, "商家电话：" + phone, activity.getResources().getString(R.string.cancel), "拨打", new DialConfirmListener(activity, phone));
		} else {
			View popContent = View.inflate(activity, R.layout.contact_popup, null);
			ContactPopup popup = new ContactPopup(popContent, supplier, new PhoneSelectListener(activity));
			popup.setOnDismissListener(new PopupDismissListener(activity));
			popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 0.3f;
			activity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Strips dashes and spaces before building the tel: uri, e.g. 010-1234 5678 becomes
	 * tel:01012345678. ACTION_CALL places the call directly, with no dialer screen in between, and
	 * needs the call-phone permission.
	 */
	static void dialNumber(Activity activity, String phone) {
		phone = phone.replace("-", "").replace(" ", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}
}
