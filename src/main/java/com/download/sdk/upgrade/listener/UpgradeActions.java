/*
 * Declares the four choices a user can make when offered an upgrade.
 */
package com.download.sdk.upgrade.listener;

public interface UpgradeActions {

    /**
     * 立即升级。
     */
    void onUpdate();

    /**
     * 暂不升级。
     */
    void onSkip();

    /**
     * 忽略此版本。
     */
    void onIgnore();

    /**
     * 退出升级。
     */
    void onExit();
}
