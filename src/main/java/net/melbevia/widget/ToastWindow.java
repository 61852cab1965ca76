package net.melbevia.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

public class ToastWindow {
	
	/**
	 * Only one view is shown at a time. The WindowManager comes from the first context passed in.
	 */
	private static WindowManager windowManager;
	private static View toastView;

	public ToastWindow() {
	}
	
	/**
	 * 
	 * The view which needs to display
	 * 
	 * @param view The view which needs to display
	 * @param layoutGravity Where did the screen want?
	 */
	public static void show(Context context, View view, int layoutGravity)
	{
		showAt(context, view, layoutGravity, 0, 0);
	}
	
	/**
	 * 
	 * The view which needs to display
	 * 
	 * @param view The view which needs to display
	 * @param gravity Where did the screen want?
	 * @param x x-offset
	 * @param y y-offset
	 * 
	 */
	public static void showAt(Context context, View view, int gravity, int x, int y) {
		// Removes any previously shown view before adding the new one.
		dismiss();

		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}

		toastView = view;
		
		WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = gravity;
		params.x = x;
		params.y = y;
		params.format = PixelFormat.TRANSLUCENT;
		params.setTitle("Toast");
		// A system-level window type. addView can throw, for example when this type is not
		// permitted. The exception is only printed and toastView stays set.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// Not focusable and not touch modal, so touches outside the view reach the windows
		// beneath.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
    		 			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    		 			| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    		 			| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		try
		{
			windowManager.addView(toastView, params);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * The view which needs to display
	 * 
	 * @param view The view which needs to display
	 * @param layoutGravity Where did the screen want?
	 * @param x x-offset
	 * @param y y-offset
	 * @param delay Set the delay which will disappear from the screen in milliseconds
	 */
	public static void showAtForDuration(Context context, View view, int layoutGravity, int x, int y, long delay) {
		showAt(context, view, layoutGravity, x, y);
		// The Handler uses the calling thread's looper. Each call posts its own task, and earlier
		// tasks are not removed.
		new Handler().postDelayed(
					new HideToastTask(), delay);
	}
	
	/**
	 * Set duration
	 * 
	 * @param view The view which needs to display
	 * @param layoutGravity Where did the screen want?
	 * @param delay Set the delay which will disappear from the screen in milliseconds
	 */
	public static void showForDuration(Context context, View view, int layoutGravity, long delay) {
		showAtForDuration(context, view, layoutGravity, 0, 0, delay);
	}

	/**
	 * 
	 * 	The view which had been show will dismiss from the screen 
	 */
	public static void dismiss() {
		// toastView is not cleared, so a repeated dismiss hits an already removed view and the
		// exception is only printed.
		if (windowManager != null && toastView != null) {
			try {
				windowManager.removeView(toastView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}

/*
 * DESCRIPTION: 
 *     Create a Window object like Toast
 * USAGE:
 *     ToastWindow.show(context, view, Gravity.BOTTOM|Gravity.CENTER);
 *     ToastWindow.showAt(context, view, Gravity.BOTTOM|Gravity.CENTER, 0, -20);
 *     ToastWindow.showForDuration(context, view, Gravity.BOTTOM|Gravity.CENTER, 2000);
 *     ToastWindow.dismiss();
 *     
 */
