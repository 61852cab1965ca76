/*
 * Callback that reports the list position whose delete control was clicked.
 */
package com.elderex.qjy.common.callback;

public interface DeleteListener {
	void onDeleteClick(int position);
}
