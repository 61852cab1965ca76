package net.melbevia.widget;

/**
 * Hides the ToastWindow when its time is up.
 */
class HideToastTask implements Runnable {

	@Override
	public void run() {
		ToastWindow.dismiss();
	}
}
