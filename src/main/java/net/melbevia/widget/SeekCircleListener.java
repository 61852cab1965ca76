/*
 * Callback that receives a SeekCircle's new progress value and whether a user action caused the
 * change.
 */
package net.melbevia.widget;

public interface SeekCircleListener {
	public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser);
}
