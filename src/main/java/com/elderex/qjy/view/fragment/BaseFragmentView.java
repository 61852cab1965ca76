/*
 * Base for the app's fragment views: it reports page start and end to the analytics agent under
 * the class's simple name, clears the image loader's memory cache on destroy, and offers a login
 * prompt for subclasses that find no stored user. On errors it may show a re-login dialog, which
 * its subclasses trigger by calling super.onError.
 */
package com.elderex.qjy.view.fragment;

import android.app.Dialog;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;

import net.melbevia.AbsFragment;
import net.melbevia.FragmentView;
import net.melbevia.http.response.ErrorBean;

public abstract class BaseFragmentView extends FragmentView {

	public BaseFragmentView(AbsFragment fragment) {
		super(fragment);
	}

	protected String getPageName() {
		return getClass().getSimpleName();
	}
	

	/**
	 * The button unbinds push for this activity through AppHelper.
	 */
	protected void loginAgain() {
		DialogFactory.showChoiceDialog(mActivity, "请先登录", "知道了", false,
				new DialogClickListener() {

					@Override
					public void onClick(Dialog d) {
						AppHelper.unbindPush(mActivity);
					}
				});
	}

	@Override
	public void onDestroy() {
		ImageLoaderHelper.getInstance().clearMemoryCache();
	}

	@Override
	protected void onError(int actionId, ErrorBean e) {
		boolean isCode0000Or0002 = e.isCode0000Or0002();
		// The dialog shows only when e.isCode0000Or0002() is true and the app is not flagged
		// foreground; setting the flag first stops later errors from opening another dialog.
		if (isCode0000Or0002 && !KfApp.getInstance().isForeground()){
			KfApp.getInstance().setForeground(true);
			DialogFactory.showChoiceDialog(mActivity, "当前账号在其他设备上登录，若非本人操作，您的登录密码可能泄露，请及时改密。", "重新登录", false,
					new DialogClickListener() {
	
						@Override
						public void onClick(Dialog d) {
							d.dismiss();
							AppHelper.unbindPush(mActivity);
						}
					});
		}
	}

	@Override
	public void onPause() {
		AnalyticsAgent.onPageEnd(getPageName());
	}

	@Override
	public void onResume() {
		AnalyticsAgent.onPageStart(getPageName());
	}

}
