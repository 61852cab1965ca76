/*
 * Carries out the upgrade dialog's four choices using the manager's shared fields: download, skip,
 * ignore this version, or exit.
 */
package com.download.sdk.upgrade;

import android.os.Process;

import com.download.sdk.FileDownloadManager;
import com.download.sdk.upgrade.listener.UpgradeActions;

/**
 * 升级选项接口实现监听器，供 UpgradeDialog 回调
 *
 */
class UpgradeActionListener implements UpgradeActions {

    final UpgradeManager owner;

    UpgradeActionListener(UpgradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate() {
        String url = owner.upgradeInfo.getUrl();
        if (owner.urlPrefix != null) {
            // The prefix is prepended as it is: prefix P and url U give PU. The boolean passed on
            // is true only for a mandatory upgrade.
            url = owner.urlPrefix + url;
        }
        FileDownloadManager.getInstance()
        	.downloadWithDialog(owner.context, url , "mandatory".equals(owner.upgradeInfo.getType()), owner.savePath);
        owner.callback.onStatus("正在升级");
    }

    @Override
    public void onSkip() {
        owner.callback.onStatus("跳过升级");
    }

    @Override
    public void onIgnore() {
    	// requestUpgradeInfo compares against this saved version and stays silent about it next
    	// time when skipping is allowed.
    	owner.prefs.putString("app_version",owner.upgradeInfo.getVersion());
        owner.callback.onStatus("忽略升级");
    }

    @Override
    public void onExit() {
        if ("mandatory".equals(owner.upgradeInfo.getType())) {
            // A mandatory upgrade ends the process here, so the error callback below runs only for
            // other types.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        owner.callback.onError("退出升级");
    }
}
