/*
 * JavaScript bridge for a WebDetailPopup's page that answers only the "getChildId" query,
 * returning the locally stored child's id as a string. Native actions are ignored.
 */
package com.elderex.qjy.common.widget;

import android.webkit.JavascriptInterface;

import com.elderex.qjy.bridge.JsBridge;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.Child;

import net.melbevia.utils.StringUtil;

class ChildIdJsBridge extends JsBridge {

	final WebDetailPopup popup;

	ChildIdJsBridge(WebDetailPopup popup) {
		this.popup = popup;
	}

	@Override
	@JavascriptInterface
	public void onNativeAction(String action, String param) {
		
	}

	@Override
	@JavascriptInterface
	public String onGetParam(String action, String param) {
		if (StringUtil.isEqual("getChildId", action)) {
			Child child = LocalStore.getChild();
			if (child != null) {
				return String.valueOf(child.getChildId());
			}
		}
		// Null, not an empty string, for any other action or when no child is stored.
		return null;
	}

}
