package com.download.sdk.upgrade.bean;

/**
 * 版本升级类型常量。
 */
public class UpgradeType {

    /**
     * 强制更新。
     */
    public static final String MANDATORY_UPDATE = "mandatory";

    /**
     * 可选更新。
     */
    public static final String OPTIONAL_UPGRADE = "optional";

    /**
     * 无需更新。
     */
    public static final String NONE = "none";
}
