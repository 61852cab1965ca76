/*
 * Looks up a ShareSDK platform by name, sets the given handler as its listener and requests user
 * info with SSO enabled. An unknown name does nothing.
 */
package com.elderex.qjy.common.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享——用来加载用户个人信息, 并触发授权
 *
 */
public class ShareAuthLauncher {

	public static void showUserProfile(Context context, String platform, final ShareResultHandler2 resultHandler) {
		Platform plat = ShareSDK.getPlatform(platform);
		if (plat != null) {
			plat.setPlatformActionListener(resultHandler);
			// true不使用SSO授权, false是使用SSO授权
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}
}
