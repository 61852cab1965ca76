/*
 * Receives the report reason chosen in the report popup as a short string key.
 */
package com.elderex.qjy.common.widget;

public interface ReportListener {

	void onReport(String reason);

}
