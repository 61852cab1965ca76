/*
 * Receives the chosen status key: "open", "friend" or "privacy".
 */
package com.elderex.qjy.common.widget;

public interface ShareStatusListener {

	void onShareStatus(String status);

}
