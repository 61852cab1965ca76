/*
 * Callback that reports a list position, its new boolean state and an option value.
 */
package com.elderex.qjy.common.callback;

public interface AttentionListener {
	void onAttention(int position, boolean newValue,int option);
}
