/*
 * Shows or hides the soft keyboard, or reports whether the input method is active, through the
 * given context's InputMethodManager.
 */
package net.melbevia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static boolean isSoftInputActive(Context context) {
		return imm(context).isActive();
	}

	public static void showSoftInput(Context context, View view) {
		// The view is focused first, because the input method attaches to the focused view.
		view.requestFocus();
		imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		// Uses the view's window token, so the view must be attached to a window for the hide to
		// take effect.
		imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
