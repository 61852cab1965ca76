/*
 * Receives the number chosen in the contact popup.
 */
package com.elderex.qjy.common.widget;

public interface ContactListener {

	void onContactSelected(String contact);

}
