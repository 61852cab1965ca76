/*
 * Callback with two run variants, one of them carrying a string code.
 */
package com.elderex.qjy.common.callback;

public interface ActionCallback {
	void run(String code);
	void run();
}
