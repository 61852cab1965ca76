/*
 * Callbacks that the collect popup fires for its collect, share-status and delete buttons.
 */
package com.elderex.qjy.common.widget;

public interface CollectListener {

	void onCollect(boolean isCollect);
	
	void onShareStatus();

	void onDelete();

}
