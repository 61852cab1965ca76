/*
 * Converts dp to pixels by multiplying by the display density and rounding to the nearest int; all
 * four methods give the same result. For example, 2 dp at density 1.5 gives 3 px, and 1 dp gives
 * round(1.5) = 2 px.
 */
package net.melbevia.utils;

import android.content.Context;

/**
 * dp to pixels. The four names are the same conversion.
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dpToPixelSize(Context context, int dp) {
		return dpToPx(context, dp);
	}
}
