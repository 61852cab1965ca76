/*
 * Rejects calls within 800 ms of the last accepted call; rejections don't restart the window.
 */
package net.melbevia.utils;

public class ClickThrottle {
	private static long lastTime = 0;

	private final static long INTERVAL_TIME = 800;
	
	public static boolean isTooFrequent() {
		long now = System.currentTimeMillis();
		if (now - lastTime < INTERVAL_TIME) {
			return true;
		}
		lastTime = now;
		return false;
	}
}
