package com.elderex.qjy.common.callback;

/**
 * Click callback that passes one string, named as a prop identifier.
 */
public interface StringClickListener {
	void onClick(String propId);
}
