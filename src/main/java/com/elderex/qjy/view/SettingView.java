/*
 * Builds the settings screen, where each row opens another screen or runs an action, and keeps the
 * push-message check box in step with the server. Changing the box sends request 54 at once, but
 * AppPreferences is only updated when that request succeeds. On error the box is reset from
 * AppPreferences, with its listener detached for the reset. Clearing the cache and logging out
 * both ask for confirmation in a two-button dialog, and the left button just dismisses it.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.upgrade.UpgradeChecker;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.req.DisturbNotification;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置界面: profile, password, bindings, push messages (do-not-disturb), feedback, about, clear
 * cache, check for update and logout.
 */
public class SettingView extends BaseFloatTitleView implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	@ViewInject(id = R.id.rl_setting_user_info, click = "onClick")
	private View mRlUserInfo;
	@ViewInject(id = R.id.rl_setting_modify_passwd, click = "onClick")
	private View mRlModifyPasswd;
	@ViewInject(id = R.id.rl_setting_boundle, click = "onClick")
	private View mRlBoundle;
	@ViewInject(id = R.id.rl_setting_feedback, click = "onClick")
	private View mRlFeedback;
	@ViewInject(id = R.id.rl_setting_about, click = "onClick")
	private View mRlAbout;
	@ViewInject(id = R.id.rl_setting_clear_cache, click = "onClick")
	private View mRlClearCache;
	@ViewInject(id = R.id.rl_setting_upgrade, click = "onClick")
	private View mRlUpgrade;
	@ViewInject(id = R.id.tv_setting_logout, click = "onClick")
	private TextView mTvLogout;
	@ViewInject(id = R.id.tv_setting_version)
	private TextView mTvVersion;
	/** Checked = push messages are received (AppPreferences.isDisturbing, server disturb 0). */
	@ViewInject(id = R.id.cb_setting_disturb)
	CheckBox mCbDisturb;

	public SettingView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.setting);
		// The version name gets a "V" prefix, so a version name of 2.1 is shown as V2.1.
		mTvVersion.setText("V" + ScreenUtils.getVersionName(mActivity));
		// The stored state is applied before the listener is attached, so opening the screen sends
		// no request.
		mCbDisturb.setChecked(AppPreferences.isDisturbing(mActivity));
		mCbDisturb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DisturbNotification req = new DisturbNotification();
		// A request goes out on every change; for example, unchecking sends disturb 1, and the
		// stored preference still says checked until the response arrives.
		req.setDisturb(isChecked ? 0 : 1);
		request(54, req);
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickThrottle reports as too frequent are dropped before any row is handled.
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_setting_user_info:
			ActivityNavigator.openSettingUserInfo(mActivity);
			break;
		case R.id.rl_setting_modify_passwd:
			ActivityNavigator.openModifyPasswd(mActivity);
			break;
		case R.id.rl_setting_boundle:
			ActivityNavigator.openBoundle(mActivity);
			break;
		case R.id.rl_setting_feedback:
			ActivityNavigator.openFeedback(mActivity);
			break;
		case R.id.rl_setting_about:
			ActivityNavigator.openAboutKf(mActivity);
			break;
		case R.id.rl_setting_clear_cache:
			clearCache();
			break;
		case R.id.rl_setting_upgrade:
			// Asked for by the user: a skipped version is offered again and "up to date" is shown.
			UpgradeChecker.check(mActivity, false, true);
			break;
		case R.id.tv_setting_logout:
			logout();
			break;
		}
	}

	/**
	 * On confirm, the image loader's memory cache is cleared first, then AppHelper.clearCache
	 * runs, then the toast is shown; on cancel nothing is cleared.
	 */
	private void clearCache() {
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.clear_app_cache_hint, R.string.cancel, R.string.sure,
				new TwoButtonListener() {
					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						dialog.dismiss();
						ImageLoaderHelper.getInstance().clearMemoryCache();
						AppHelper.clearCache(mActivity);
						ToastUtil.showBottomToast(mActivity, "已清除缓存");
					}
				});
	}

	/**
	 * Confirming dismisses the dialog and then calls AppHelper.unbindPush; no other step is taken
	 * here.
	 */
	private void logout() {
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.confirm_logout, R.string.cancel, R.string.logout,
				new TwoButtonListener() {
					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						dialog.dismiss();
						AppHelper.unbindPush(mActivity);
					}
				});
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 54:
			// Only a successful response makes the box's current state the stored one, and onError
			// relies on this stored value to put the box back.
			AppPreferences.setDisturbing(mActivity, mCbDisturb.isChecked());
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		// The base class handles every failed request first; the disturb-specific recovery runs
		// afterwards.
		super.onError(requestId, error);
		switch (requestId) {
		case 54:
			// The switch goes back to the stored state without sending again.
			mCbDisturb.setOnCheckedChangeListener(null);
			mCbDisturb.setChecked(AppPreferences.isDisturbing(mActivity));
			mCbDisturb.setOnCheckedChangeListener(this);
			// The error message is shown only after the box has been restored.
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		}
	}
}
