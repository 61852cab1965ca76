/*
 * Reads and writes single values in a named private SharedPreferences file. Getters swallow any
 * exception, such as a ClassCastException when the key holds another type, and return the default.
 * Setters commit synchronously and let exceptions propagate.
 */
package net.melbevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	
	public static int getInt(Context context, String prefName,String key) {
		// The default is -1, so a stored -1 cannot be told apart from a missing key.
		return getInt(context,prefName,key,-1);
	}
	
	/**
	 * Any exception here, including one from a null context, returns defaultVal.
	 */
	public static int getInt(Context context, String prefName,String key,int defaultVal) {
		try {
			// The file exists only after a first write; until then every getter returns its
			// default.
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			return preferences.getInt(key, defaultVal);
		} catch (Exception e) {			
		}
		return defaultVal;
	}	
	
	public static String getString(Context context,String prefName, String key, String defaultVal) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			return preferences.getString(key, defaultVal);
		} catch (Exception e) {				
		}
		return defaultVal;
	}
	
	public static boolean getBoolean(Context context,String prefName, String key, boolean defaultVal) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			return preferences.getBoolean(key, defaultVal);
		} catch (Exception e) {
		}
		return defaultVal;
	}
	
	public static void putInt(Context context,String prefName, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit blocks the calling thread until the value is written; its boolean result is
		// discarded.
		editor.commit();
	}
	
	public static void putString(Context context,String prefName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putBoolean(Context context,String prefName, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
    /**
     * Convenience wrappers that fix the default to false, true or null.
     */
    public static boolean getBooleanDefaultFalse(Context context,String prefName, String name) {
        return getBoolean(context,prefName, name, false);
    }

    public static boolean getBooleanDefaultTrue(Context context,String prefName, String name) {
        return getBoolean(context,prefName, name, true);
    }
    
    public static String getStringDefaultNull(Context context,String prefName, String name) {
        return getString(context,prefName, name, null);
    }
    
  
}
