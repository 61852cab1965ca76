/*
 * Save and cancel callbacks fired by the save/cancel popup.
 */
package com.elderex.qjy.common.widget;

public interface SaveCancelListener {

	void save();

	void cancel();

}
