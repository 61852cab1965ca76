package com.download.sdk.upgrade.listener;

/**
 * Reports the outcome of an upgrade check and of the user's choice.
 */
public interface UpgradeCallback {

    /**
     * 已是最新版本。
     */
    void onNoUpdate();

    /**
     * 用户选择后的升级状态。
     */
    void onStatus(String status);

    /**
     * 升级失败。
     */
    void onError(String error);
}
