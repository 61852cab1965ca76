// Stand-in for the analytics agent (one class for the com.analytics.sdk, com.analytics.agent and com.stats.analytics names): plain, reports nothing.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Sends nothing anywhere; with debug mode on, each call is logged.
 */
public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";
    private static boolean debugMode;

    public static void setReportEnabled(boolean enabled) {
        log("report enabled " + enabled);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        log("resume " + context);
    }

    public static void onPause(Context context) {
        log("pause " + context);
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        log("event " + eventId + " " + params);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onExit(Context context) {
        log("exit");
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
