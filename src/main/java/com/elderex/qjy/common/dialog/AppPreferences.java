/*
 * Saves and reads small app settings and flags: a push id, a disturb flag, guide-shown markers,
 * per-channel share flags, the last image folder, a per-version first-start flag, keyboard height
 * and user identity. Every read and write goes through PrefsUtil against one preference group
 * named "EldeRex". Each value sits under its own key, so two entries collide only if their keys
 * match. A setter and its getter must agree on both the key and the value type. Each getter gets
 * its fallback for an unset key from the PrefsUtil variant it calls.
 */
package com.elderex.qjy.common.dialog;

import android.content.Context;

import net.melbevia.utils.PrefsUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;

/**
 * All methods are static and this class caches nothing, so every call reaches PrefsUtil.
 */
public class AppPreferences {
    
//////////////Jpush START///////////////////
    private static final String PREFERENCE_JPUSH_ID = "jpush_id";
    
    /**
     * The id is stored as given, including null or empty values.
     */
    public static void setJpushId(Context context, String jpushId) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_JPUSH_ID, jpushId);
    }
    
    /**
     * This read passes an explicit empty-string default, unlike the DefaultNull reads below, so
     * callers of different getters check for different fallbacks.
     */
    public static String getJpushId(Context context) {
        return PrefsUtil.getString(context, "EldeRex", PREFERENCE_JPUSH_ID, "");
    }
    
    private static final String PREFERENCE_IS_DISTURB = "is_disturb";
    
    /**
     * This flag is written as a plain boolean under "is_disturb".
     */
    public static void setDisturbing(Context context, boolean isDistrubing) {
        PrefsUtil.putBoolean(context, "EldeRex", PREFERENCE_IS_DISTURB, isDistrubing);
    }
    
    /**
     * This read uses the default-true variant, while the share flags use the default-false one, so
     * an unset disturb flag and an unset share flag do not read alike.
     */
    public static boolean isDisturbing(Context context) {
        return PrefsUtil.getBooleanDefaultTrue(context, "EldeRex", PREFERENCE_IS_DISTURB);
    }
////////////////Jpush END/////////////////////

////////////////引导页 START///////////////////
    private static final String PREFERENCE_GUIDE_START = "guide_start";
    
    /**
     * A guide counts as shown only if the stored string equals the marker "0.0.1" that
     * setGuideStartShown writes. An unset key, read through the DefaultNull variant, does not
     * match. Changing the marker in both methods makes old stored values stop matching, so the
     * guide counts as not shown again.
     */
    public static boolean isGuideStartShown(Context context) {
        return StringUtil.isEqual(PrefsUtil.getStringDefaultNull(context, "EldeRex", PREFERENCE_GUIDE_START), "0.0.1");
    }
    
    public static void setGuideStartShown(Context context) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_GUIDE_START, "0.0.1");
    }
////////////////引导页 END/////////////////////

////////////////引导页 START///////////////////
    private static final String PREFERENCE_GUIDE_MAIN = "guide_main";
    
    /**
     * Same marker scheme as the start guide, under its own key, so each guide is tracked
     * separately.
     */
    public static boolean isGuideMainShown(Context context) {
        return StringUtil.isEqual(PrefsUtil.getStringDefaultNull(context, "EldeRex", PREFERENCE_GUIDE_MAIN), "0.0.1");
    }
    
    public static void setGuideMainShown(Context context) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_GUIDE_MAIN, "0.0.1");
    }
////////////////引导页 END/////////////////////
    
////////////////引导页 START///////////////////
    private static final String PREFERENCE_GUIDE_DIMENSION = "guide_dimension";
    
    /**
     * Same marker scheme again, under the "guide_dimension" key.
     */
    public static boolean isGuideDimensionShown(Context context) {
        return StringUtil.isEqual(PrefsUtil.getStringDefaultNull(context, "EldeRex", PREFERENCE_GUIDE_DIMENSION), "0.0.1");
    }
    
    public static void setGuideDimensionShown(Context context) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_GUIDE_DIMENSION, "0.0.1");
    }
////////////////引导页 END/////////////////////
    
///////////////分享 START//////////////////////
    private static final String PREFERENCE_QZONE_SHARE = "qzone_share";
    
    /**
     * Each share channel has its own boolean key, and all of them are read through the
     * default-false variant.
     */
    public static void setQzoneShare(Context context, boolean isQzoneShare) {
        PrefsUtil.putBoolean(context, "EldeRex", PREFERENCE_QZONE_SHARE, isQzoneShare);
    }
    
    public static boolean isQzoneShare(Context context) {
        return PrefsUtil.getBooleanDefaultFalse(context, "EldeRex", PREFERENCE_QZONE_SHARE);
    }
    
    private static final String PREFERENCE_WECHATMOMENTS_SHARE = "wechatmoments_share";
    
    public static void setWechatMomentsShare(Context context, boolean isWechatMomentsShare) {
        PrefsUtil.putBoolean(context, "EldeRex", PREFERENCE_WECHATMOMENTS_SHARE, isWechatMomentsShare);
    }
    
    public static boolean isWechatMomentsShare(Context context) {
        return PrefsUtil.getBooleanDefaultFalse(context, "EldeRex", PREFERENCE_WECHATMOMENTS_SHARE);
    }
    
    private static final String PREFERENCE_SINAWEIBO_SHARE = "sinaweibo_share";
    
    public static void setSinaWeiboShare(Context context, boolean isSinaWeiboShare) {
        PrefsUtil.putBoolean(context, "EldeRex", PREFERENCE_SINAWEIBO_SHARE, isSinaWeiboShare);
    }
    
    public static boolean isSinaWeiboShare(Context context) {
        return PrefsUtil.getBooleanDefaultFalse(context, "EldeRex", PREFERENCE_SINAWEIBO_SHARE);
    }
///////////////分享 END//////////////////////
    
///////////////读取图库 START//////////////////////
    private static final String PREFERENCE_LAST_IMAGE_FOLDER = "last_image_folder";

    /**
     * The folder is stored as a string path and read back through the DefaultNull variant.
     */
    public static void setLastImageFolder(Context context,
            String lastImageFolder) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_LAST_IMAGE_FOLDER, lastImageFolder);
    }
    
    public static String getLastImageFolder(Context context) {
        return PrefsUtil.getStringDefaultNull(context, "EldeRex", PREFERENCE_LAST_IMAGE_FOLDER);
    }
///////////////读取图库 END//////////////////////
    
///////////////每个版本启动 START//////////////////////
    public static void setAppVersionFirstStart(Context context, boolean isAppVersionFirstStart) {
        // The key includes the version name: for version "1.2" it is
        // "version_1.2_is_app_version_first_start". Each new version name therefore starts with an
        // unset key, while keys written by older versions stay stored.
        PrefsUtil.putBoolean(context, "EldeRex", 
                "version_" + ScreenUtils.getVersionName(context) + "_is_app_version_first_start", 
                isAppVersionFirstStart);
    }
    
    private static final String PREFERENCE_HAD_LOAD_QUICK = "had_load_quick";

    /**
     * Stored under the "had_load_quick" key in the same preference group.
     */
    public static void setHadLoadQuick(Context context, boolean isHadLoadQuick) {
        PrefsUtil.putBoolean(context, "EldeRex", 
                PREFERENCE_HAD_LOAD_QUICK, 
                isHadLoadQuick);
    }
    
    /**
     * Must build exactly the same key as the setter. An unset key is read through the default-true
     * variant.
     */
    public static boolean isAppVersionFirstStart(Context context) {
        return PrefsUtil.getBooleanDefaultTrue(context, "EldeRex", 
                "version_" + ScreenUtils.getVersionName(context) + "_is_app_version_first_start");
    }
///////////////每个版本启动 END//////////////////////
    
///////////////键盘高度 START//////////////////////
    private static final String PREFERENCE_KEYBOARD_HEIGHT = "keyboard_height";
    
    /**
     * The height is stored as an int, in whatever unit the caller passes.
     */
    public static void setKeyboardHeight(Context context, int keyboardHeight) {
        PrefsUtil.putInt(context, "EldeRex", PREFERENCE_KEYBOARD_HEIGHT, keyboardHeight);
    }
    
    /**
     * No explicit default is passed here; the value for an unset key comes from PrefsUtil.getInt.
     */
    public static int getKeyboardHeight(Context context) {
        return PrefsUtil.getInt(context, "EldeRex", PREFERENCE_KEYBOARD_HEIGHT);
    }
///////////////键盘高度 END//////////////////////
    
    private static final String PREFERENCE_USER_IDENTITY = "user_identity";
    
    /**
     * The identity string is stored as given and read back through the DefaultNull variant.
     */
    public static void setUserIdentity(Context context, String userIdentity) {
        PrefsUtil.putString(context, "EldeRex", PREFERENCE_USER_IDENTITY, userIdentity);
    }
    
    public static String getUserIdentity(Context context) {
        return PrefsUtil.getStringDefaultNull(context, "EldeRex", PREFERENCE_USER_IDENTITY);
    }
}
