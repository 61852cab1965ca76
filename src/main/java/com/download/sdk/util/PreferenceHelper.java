/*
 * Wraps one SharedPreferences file, opened by name and mode in the constructor. A single editor is
 * reused for every write, and each put commits before returning.
 */
package com.download.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public String prefsName = "PREFERENCE_SIYE";
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    public PreferenceHelper(Context context, String prefsName, int mode) {
        this.context = context;
        this.prefsName = prefsName;

        prefs = this.context.getSharedPreferences(this.prefsName, mode);

        editor = prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Content is the value returned when the key is absent.
     */
    public String getString(String key, String Content) {
        return prefs.getString(key, Content);
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
            // commit writes synchronously, so the caller blocks until the value is stored.
            editor.commit();
        }

    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

}
