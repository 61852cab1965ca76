/*
 * Keeps internal links inside the popup's WebView and hands every other link to the external
 * browser.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elderex.qjy.common.util.AppHelper;

import net.melbevia.utils.ScreenUtils;

class WebViewLinkClient extends WebViewClient {

	final WebDetailPopup popup;
	final View view;

	WebViewLinkClient(WebDetailPopup popup, View view) {
		this.popup = popup;
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The parameter view is the WebView, while this.view is the popup's content view and is
		// used only for its Context.
		if (AppHelper.isInternalUrl(url)) {
			view.loadUrl(url);
		} else {
			ScreenUtils.openBrowser(this.view.getContext(), url);
		}
		// Returns true in both branches, since the internal case has already loaded the URL
		// itself.
		return true;
	}

}
