/*
 * Hosts an in-app web page whose title, URL and return behaviour arrive as Intent extras through
 * onResult (action id 999), and only then does inits set up the toolbar, WebView settings,
 * progress bar, link filter and JavaScript bridge before loading the URL. Every navigation,
 * whether the first load or a tapped link, passes through loadUrl, which keeps internal URLs in
 * the WebView and hands any other URL to an external opener before finishing the screen. Back,
 * from the toolbar or the system key, goes through onBack, and onDestroy tears the WebView down
 * and clears the field.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.bridge.JsBridge;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.LoginSession;
import com.elderex.qjy.data.res.User;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class WebPageView extends BaseUiView {

	@ViewInject(id = R.id.wb)
	private WebView mWb;

	@ViewInject(id = R.id.pb)
	ProgressBar mPb;

	private String mTitle;

	private String mUrl;

	/**
	 * Filled from the "is_need_check_return" extra; when true, leaving this screen while the app
	 * reports it isn't ready reopens the main screen.
	 */
	private boolean mIsNeedCheckReturn = false;

	public WebPageView(AbsActivity act) {
		super(act);
	}

	/**
	 * Reads mTitle and mUrl, so it must run after onResult has filled them; that is the only place
	 * it is called.
	 */
	private void inits() {
		getTbLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		// A null or empty title leaves whatever title the toolbar already has.
		if (!StringUtil.isEmpty(mTitle)) {
			setTbTitle(mTitle);
		}

		WebSettings webSettings = mWb.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 设置使页面支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);

		// 使在系统webview中打开的网页具有自己的UA
		String ua = webSettings.getUserAgentString() + "kangaroo";
		// The marker is appended to the WebView's default string, so the rest of the standard user
		// agent is kept.
		webSettings.setUserAgentString(ua);

		mWb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the load is done and the bar is hidden; any later load reporting less
				// than 100 shows it again.
				if (100 == newProgress) {
					mPb.setVisibility(View.GONE);
				} else {
					mPb.setVisibility(View.VISIBLE);
					mPb.setProgress(newProgress);
				}
			}
		});

		mWb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself, so loadUrl alone
				// decides whether it stays here or opens externally.
				loadUrl(view, url);

				return true;
			}
		});

		JsBridge jsb = new JsBridge() {

			// Actions sent from the page are accepted but do nothing.
			@Override
			@JavascriptInterface
			public void onNativeAction(String action, String data) {
			}

			@Override
			@JavascriptInterface
			public String onGetParam(String action, String param) {
				// Only "getUserChildInfo" returns data: a JSON LoginSession with the current
				// user's token, the user and the stored child. Any other action, or no current
				// user, returns null to the page.
				if (StringUtil.isEqual("getUserChildInfo", action)) {
					User user = LocalStore.getCurrentUser();
					if (null != user) {
						LoginSession ls = new LoginSession();
						ls.setToken(user.getToken());
						ls.setUser(user);
						ls.setChild(LocalStore.getChild());

						return JsonUtil.toJson(ls);
					}
				}

				return null;
			}
		};
		// Registered under the bridge's own name, which is the name page scripts use to reach it.
		mWb.addJavascriptInterface(jsb, jsb.getJsName());

		// 加载url
		if (!StringUtil.isEmpty(mUrl)) {
			loadUrl(mWb, mUrl);
		}
	}

	/**
	 * 尝试加载前检查url
	 */
	final void loadUrl(WebView v, String url) {
		// For an external URL the screen is finished even if opening it throws; the exception is
		// only printed.
		if (AppHelper.isInternalUrl(url)) {
			v.loadUrl(url);
		} else {
			// 非内部url交给外部打开，然后关闭当前界面
			try {
				ScreenUtils.openUrl(mActivity, url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mActivity.finish();
		}
	}

	/**
	 * The activity is finished first; the main screen is opened only when the flag is set and the
	 * app is not ready.
	 */
	final void onBack() {
		mActivity.finish();

		// 应用未就绪时打开主界面
		if (mIsNeedCheckReturn && !KfApp.getInstance().isReady()) {
			ActivityNavigator.openMainClearTask(mActivity);
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_webpage;
	}

	@Override
	protected void onResult(int actId, DataResponse drs) {
		switch (actId) {
		// Only 999 carries the launching Intent; any other id is ignored, so the page is never set
		// up for it.
		case 999:
			Intent intent = (Intent) drs.getData();
			mTitle = intent.getStringExtra("web_title");
			mUrl = intent.getStringExtra("web_url");
			mIsNeedCheckReturn = intent.getBooleanExtra(
					"is_need_check_return", false);

			inits();
			break;
		}
	}

	@Override
	protected void onError(int actId, ErrorBean eb) {
	}

	@Override
	protected void setupView() {
		super.setupView();

		// 左边图标
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_back_checkout);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		getTbLeft().setCompoundDrawables(drawable, null, null, null);

		// 标题
		getTitle().setTextColor(getResources().getColor(R.color.common_white));
		// 背景
		setTbBackgroundColor(getResources().getColor(R.color.common_base));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mWb is nulled after destroy, so this check keeps a second call from touching a destroyed
		// WebView; child views are removed before destroy.
		if (null != mWb) {
			mWb.removeAllViews();
			mWb.destroy();
			mWb = null;
		}
	}

	@Override
	public boolean onBackPressed() {
		onBack();

		// Returning true marks the back press as handled, so the default back handling does not
		// run too.
		return true;
	}
}
