/*
 * Callbacks for the report variant of the collect popup: collect toggle and report.
 */
package com.elderex.qjy.common.widget;

public interface SecondCollectListener {
	
	void onCollect(boolean isCollect);
	
	void onReport();

}
