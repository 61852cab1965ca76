/*
 * Static helpers on a Context: screen and status-bar sizes in pixels, the package's version name
 * and manifest meta-data, an installed-package check, and ACTION_VIEW launches for URLs and map
 * points. openBrowser, openUrl and openMap all end in view, which adds the new-task flag for
 * non-Activity contexts and logs rather than throws when no app takes the intent.
 */
package net.melbevia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Screen sizes, package information and opening outside apps.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// getIdentifier gives 0 when the platform has no such dimen, so the height falls back to 0
		// rather than a lookup that would throw.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Height of a full-screen dialog's message: half the screen.
	 */
	public static int getMaxTextHeight(Context context) {
		return getScreenHeight(context) / 2;
	}

	/**
	 * The base a date wheel scales its text from (it takes textSize / 100 * 3 or 4): the screen
	 * height.
	 */
	public static int getTextSize(Context context) {
		return getScreenHeight(context);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * A meta-data value of the application's manifest entry, or null.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// Non-string values are turned into text, so an integer meta-data of 3 comes back as
			// "3"; a missing bundle or key gives null.
			return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only whether the package exists.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openBrowser(Context context, String url) {
		openUrl(context, url);
	}

	public static void openUrl(Context context, String url) {
		view(context, Uri.parse(url));
	}

	public static void openMap(Context context, double latitude, double longitude, String address) {
		// Uri.encode escapes the label so spaces or brackets can't break the query: 1.5, 2.0 and
		// "A B" give geo:1.5,2.0?q=1.5,2.0(A%20B).
		view(context, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + ","
				+ longitude + "(" + Uri.encode(address) + ")"));
	}

	private static void view(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starting an activity from an Application or Service context requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.error("ScreenUtils", "no app opens " + uri);
		}
	}
}
