/*
 * Formats current/total as a whole percent, truncated, so 1 of 3 gives 33%.
 */
package com.download.sdk.util;

public class PercentFormat {
    public static String percent(long current, long total) {
        double percent = current * 1.0D / total * 1.0D * 100.0D;
        return (int) percent + "%";
    }
}
