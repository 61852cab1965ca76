package com.elderex.qjy.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.melbevia.utils.StringUtil;

/**
 * JS调用Native的抽象类 Js的调用类需继承于这个类实现里面的方法
 */

public abstract class JsBridge {

	/**
	 * 获取Js的标识
	 */
	public String getJsName() {
		return "AndroidJS";
	}

	/**
	 * 返回Native的数据
	 * 
	 * @param method
	 *            方法名
	 * @param jsonParams
	 *            参数
	 * @return Native返回的数据
	 */
	@JavascriptInterface
	public abstract String onGetParam(String method, String jsonParams);

	/**
	 * 执行Native的某个动作 不需要立即返回的方法
	 * 
	 * @param method
	 *            方法名
	 * @param jsonParams
	 *            参数
	 */
	@JavascriptInterface
	public abstract void onNativeAction(String method, String jsonParams);

	/**
	 * 调用js方法
	 * 
	 * @param webView
	 *            执行js的WebView
	 * @param javaScript
	 *            要执行的js语句
	 */
	public void callJsFunction(WebView webView, String javaScript) {
		// A null WebView or an empty script is ignored. Otherwise the script runs through a
		// javascript: URL, and like other WebView calls this should be made on the UI thread.
		if (webView == null || StringUtil.isEmpty(javaScript)) {
			return;
		}
		webView.loadUrl("javascript:" + javaScript);
	}

}
