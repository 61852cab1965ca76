/*
 * Starts an upgrade check for the running app. The app's version name goes into a CheckUpgrade
 * request, whose URL and version feed a fresh UpgradeManager together with the custom dialog and
 * callback.
 */
package com.elderex.qjy.common.upgrade;

import android.app.Activity;

import com.download.sdk.upgrade.UpgradeManager;
import com.elderex.qjy.data.req.CheckUpgrade;

import net.melbevia.utils.ScreenUtils;

public class UpgradeChecker {
	
	public static void check(Activity activity,boolean allowSkip,boolean showToast){
		// A new manager, dialog and callback are built on each call, so allowSkip and showToast
		// apply to this check only.
		CheckUpgrade checkUpgrade = new CheckUpgrade();
		//设置版本
		checkUpgrade.setVersion(ScreenUtils.getVersionName(activity));
		//设置是否允许跳过不更新
		new UpgradeManager(activity).setCheckUrl(checkUpgrade.getReqUrl())
					  .setVersion(checkUpgrade.getVersion())
					  .setSavePath("袋鼠先生")
					  .setDialog(new AppUpgradeDialog(activity))
					  .setAllowSkip(allowSkip)
					  .setCallback(new AppUpgradeCallback(showToast,activity))
					  .startCheck();
	}
}
