/*
 * Popup that shows a titled WebView. Link loads go through WebViewLinkClient, a ChildIdJsBridge is
 * exposed to page scripts under its own name, and the back image dismisses the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.bridge.JsBridge;

public class WebDetailPopup extends BasePopup {

	private TextView titleView;

	private WebView webView;

	public WebDetailPopup(View view, String childName) {
		super(view);
		titleView = (TextView) view.findViewById(R.id.textView_detail_title);
		titleView.setText(childName + "的详细");
		webView = (WebView) view.findViewById(R.id.webView_detail_content);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 使支持JavaScript
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		// Appends a fixed token directly to the default user-agent string, with no separator.
		settings.setUserAgentString(settings.getUserAgentString() + "kangaroo");
		webView.setWebViewClient(new WebViewLinkClient(this, view));
		JsBridge bridge = new ChildIdJsBridge(this);
		webView.addJavascriptInterface(bridge, bridge.getJsName());
		((ImageView) view.findViewById(R.id.imageView_detail_back)).setOnClickListener(new DismissClickListener(this));
		setAnimationStyle(R.style.PopupRightAnimation);
	}

	/**
	 * After this, webView is null, so loadUrl must not be called again. A second release call does
	 * nothing.
	 */
	public void release() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

}
