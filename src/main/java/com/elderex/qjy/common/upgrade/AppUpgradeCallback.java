/*
 * Reacts to the outcome of an upgrade check by logging it. Only when showToast is set does it also
 * tell the user with a toast in the given activity; status messages are only logged.
 */
package com.elderex.qjy.common.upgrade;

import android.app.Activity;

import net.melbevia.utils.LogUtil;
import net.melbevia.utils.ToastUtil;

final class AppUpgradeCallback implements com.download.sdk.upgrade.listener.UpgradeCallback {
	/**
	 * When false, every outcome goes only to the log and the user sees nothing.
	 */
	final boolean showToast;
	final Activity activity;

	AppUpgradeCallback(boolean showToast, Activity activity) {
		this.showToast = showToast;
		this.activity = activity;
	}

	/**
	 * 已是最新版本
	 */
	@Override
	public void onNoUpdate() {
		LogUtil.info("onNoNewVerstion");
		if(showToast){
			ToastUtil.showCenterToast(activity,"当前已是最新版本");
		}
	}

	/**
	 * 成功
	 */
	@Override
	public void onStatus(String msg) {
		LogUtil.info("onSuccess    "+msg);
	}

	/**
	 * 检查失败
	 */
	@Override
	public void onError(String msg) {
		LogUtil.debug("onFail    "+msg);
		if(showToast){
			ToastUtil.showBottomToast(activity,msg);
		}
	}
}
