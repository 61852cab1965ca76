package com.download.sdk.upgrade.listener;

/**
 * Choices offered by an upgrade prompt, one method per user action.
 */
public interface UpgradeActions {

    /**
     * 立即升级。
     */
    void onUpgrade();

    /**
     * 取消升级。
     */
    void onCancel();

    /**
     * 重试。
     */
    void onRetry();

    /**
     * 暂不升级。
     */
    void onDismiss();
}
