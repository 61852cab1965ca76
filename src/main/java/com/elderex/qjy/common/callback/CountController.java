/*
 * Contract for setting a count with a price, and for reading the quota and whether changes are
 * enabled.
 */
package com.elderex.qjy.common.callback;

public interface CountController {
	void setCount(int count,double price);
	int getQuota();
	boolean isChangeEnable();
}
