package com.download.sdk.upgrade.listener;

/**
 * Reports the outcome of an upgrade; on success the path is passed along.
 */
public interface UpgradeCallback {

    /**
     * 开始升级。
     */
    void onStart();

    /**
     * 升级成功。
     */
    void onSuccess(String path);

    /**
     * 升级失败。
     */
    void onError(String error);
}
