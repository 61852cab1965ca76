/*
 * Passes the upload result string from ImageUploadTask to its SelectionLoader's saveSelections;
 * the no-argument run does nothing.
 */
package com.elderex.qjy.common.util;

import com.elderex.qjy.common.callback.ActionCallback;

class SelectionLoadCallback implements ActionCallback {
	final SelectionLoader owner;

	SelectionLoadCallback(SelectionLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}

	@Override
	public void run(String param) {
		owner.saveSelections(param);
	}
}
