/*
 * Receives the name string of the share platform chosen in the share popup.
 */
package com.elderex.qjy.common.widget;

public interface ShareListener {

	void onShare(String platform);

}
