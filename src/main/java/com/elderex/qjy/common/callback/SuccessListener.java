/*
 * Success callback carrying a position, an id and a remark; ShareResultHandler invokes it after a
 * share completes.
 */
package com.elderex.qjy.common.callback;

public interface SuccessListener {
	void onSuccess(int position, String id, String remark);
}
