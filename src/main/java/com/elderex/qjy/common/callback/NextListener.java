package com.elderex.qjy.common.callback;

/**
 * Callback that receives a single text value through onNext.
 */
public interface NextListener {
	void onNext(String text);
}
