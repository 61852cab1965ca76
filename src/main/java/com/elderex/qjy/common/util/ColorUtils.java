package com.elderex.qjy.common.util;

import android.graphics.Color;

/**
 * Colour of the floating title bars: white with the given alpha (0 transparent, 255 opaque).
 * The three names are the same function.
 */
public class ColorUtils {

    public static int getAlphaColor(int alpha) {
        return Color.argb(alpha, 255, 255, 255);
    }

    public static int getColorWithAlpha(int alpha) {
        return getAlphaColor(alpha);
    }

    public static int withAlpha(int alpha) {
        return getAlphaColor(alpha);
    }
}
