/*
 * Callback that reports a list position together with its new praise state.
 */
package com.elderex.qjy.common.callback;

public interface PraiseListener {
	void onPraise(int position, boolean praiseState);
}
