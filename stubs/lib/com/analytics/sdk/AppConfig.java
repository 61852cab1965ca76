// Stand-in for the analytics SDK's AppConfig (com.analytics.sdk.AppConfig): plain, no effect.
package com.analytics.sdk;

public class AppConfig {

    public static void setDebugMode(boolean debug) {
    }
}
