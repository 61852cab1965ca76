// Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface): plain, no network.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps no connection. init() hands the app its registration id the way the push service does, as
 * an ACTION_REGISTRATION_ID broadcast to the app's own package. The id is the system property
 * qjy.push.regid, or one derived from the package name.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        String packageName = context.getPackageName();
        String regId = System.getProperty("qjy.push.regid",
                Integer.toHexString(packageName.hashCode()) + "0000000000");
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(packageName);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        if (debugMode) {
            Log.d(TAG, "registration id " + regId);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Empty here; the JPush library caps how many of its notifications stay shown.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Does nothing in this stub; JPush uses onResume and onPause for its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
