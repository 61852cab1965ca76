/*
 * About screen built on BaseFloatTitleView, which takes its content layout and header root id from
 * the two overrides below. setupView titles the header and prints the app version, and taps on the
 * user-agreement text open the protocol page through ActivityNavigator.
 */
package com.elderex.qjy.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ScreenUtils;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于页面
 */
public class AboutKfView extends BaseFloatTitleView implements View.OnClickListener {

	@ViewInject(id = R.id.tv_user_agreement, click = "onClick")
	private TextView mTvUserAgreement;
	@ViewInject(id = R.id.btn_official_website, click = "onClick")
	private Button mBtnOfficialWebsite;
	@ViewInject(id = R.id.tv_version)
	private TextView mTvVersion;
	public AboutKfView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.about_title);
		// 显示版本号
		String versionName = "V" + ScreenUtils.getVersionName(mActivity);
		mTvVersion.setText(versionName);
	}

	@Override
	protected int getHeaderRootLayoutId() {
		return R.id.lay_header;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_about;
	}

	@Override 
	public void onClick(View v) {
		// Only the user-agreement id has a case here; a tap from any other view passed to this
		// listener does nothing.
		switch (v.getId()) {
		case R.id.tv_user_agreement:
			ActivityNavigator.openUserProtocol(mActivity);
			break;
		}
	}

	/**
	 * This view sends no requests itself, so both network callbacks have no work to do.
	 */
	@Override
	protected void onError(int requestId, ErrorBean errorBean) {

	}

	@Override
	protected void onResult(int requestId, DataResponse dataResponse) {

	}
}
