/*
 * Lazily created singleton that stores integer settings through a PreferenceHelper opened with the
 * name download_setting in private mode.
 */
package com.download.sdk;

import android.content.Context;

import com.download.sdk.util.PreferenceHelper;

/**
 * 下载模块的设置项存储
 */
public class SettingManager {

    private static SettingManager instance;

    private PreferenceHelper prefs;

    private SettingManager(Context context) {
        prefs = new PreferenceHelper(context, "download_setting", Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static synchronized SettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }
}
