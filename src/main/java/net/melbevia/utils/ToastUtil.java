/*
 * Shows short toasts at a given gravity with zero offsets, either directly on the calling thread
 * or by posting a ToastTask to the main looper.
 */
package net.melbevia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void showBottomToast(Context context, String text) {
		showToast(context, text, Gravity.BOTTOM);
	}
	
	public static void showToast(Context context, String text, int gravity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
	
	public static void showCenterToast(Context context, String text) {
		showToast(context, text, Gravity.CENTER);
	}
	
	public static void showToastOnUiThread(Context context, String text, int gravity) {
		// Posting lets background threads request toasts, since Toast.makeText needs a looper
		// thread; the toast appears after this method returns.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ToastTask(context, text, gravity));
	}
	
	public static void showBottomToastOnUiThread(Context context, String text) {
		showToastOnUiThread(context, text, Gravity.BOTTOM);
	}
	
}
