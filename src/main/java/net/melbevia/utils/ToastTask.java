/*
 * Runnable that carries a toast's context, text and gravity, so ToastUtil can post it to the main
 * looper and show it there.
 */
package net.melbevia.utils;

import android.content.Context;

final class ToastTask implements Runnable {
	final Context context;
	final String text;
	final int gravity;
	
	ToastTask(Context context, String text, int gravity) {
		this.context = context;
		this.text = text;
		this.gravity = gravity;
	}
	@Override
	public void run() {
		ToastUtil.showToast(context, text, gravity);
	}
	
}
