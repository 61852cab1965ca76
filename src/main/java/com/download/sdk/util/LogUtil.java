/*
 * Wraps android.util.Log behind one global enabled flag. It can tag messages with the class and
 * method of the code that called the logger, read from the current stack trace.
 */
package com.download.sdk.util;

import android.util.Log;

public class LogUtil {
    private static boolean enabled = true;

    public static void debug(String tag, Object content) {
        if (enabled) {
            // content must be non-null, because toString is called on it.
            Log.d(tag, content.toString());
        }
    }

    public static void debugCaller(Object content) {
        if (enabled) {
            String[] tag = callerTag();
            debug(tag[0] + "." + tag[1], content.toString());
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void error(String tag, Object content) {
        if (enabled) {
            Log.e(tag, content.toString());
        }
    }

    public static void debugAll(Object... content) {
        if (enabled) {
            String[] tag = callerTag();
            StringBuilder strbue = new StringBuilder();
            for (Object msg : content) {
                strbue.append(msg + " ");
            }
            // Goes through error, so these messages are logged at error level, not debug.
            error(tag[0] + "." + tag[1], strbue.toString());
        }
    }

    // Returns the simple class name and method name of the logging call site
    public static String[] callerTag() {
        StackTraceElement target;
        String[] tag;
        if (!enabled) {
            tag = new String[]{"", ""};
        } else {
            // The fixed depth assumes callerTag is reached directly from debugCaller or debugAll.
            // Calling it from anywhere else tags the wrong frame.
            target = Thread.currentThread().getStackTrace()[4];
            String[] classInfo = target.getClassName().split("\\.");
            String className = classInfo[classInfo.length - 1];
            String methodName = target.getMethodName();
            tag = new String[]{className, methodName};
        }
        return tag;
    }

}
