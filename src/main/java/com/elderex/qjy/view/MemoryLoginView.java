/*
 * Shows the last third-party account, with its portrait, name and platform taken from LocalStore,
 * and logs in again on the same platform with one tap. setupView finishes at once when no last
 * user is stored, or clears the stored user and finishes when its type is empty or mobile;
 * otherwise it fills the views and starts a one-shot location fix. The login button runs
 * thirdPartyLogin for the stored type, and a successful authorisation sends request id 3, whose
 * reply reaches onResult or onError. Leaving by the back key or the title-bar back button clears
 * the stored last user before finishing.
 */
package com.elderex.qjy.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ShareAuthLauncher;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler2;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.data.LastUser;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.Login;
import com.elderex.qjy.data.res.User;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 会记住之前登录的信息
 * 
 */
public class MemoryLoginView extends BaseUiView implements View.OnClickListener {
	@ViewInject(id = R.id.iv_portrait)
	private CircleImageView mIvPortrait;
	@ViewInject(id = R.id.tv_login_type)
	private TextView mTvLoginType;
	@ViewInject(id = R.id.tv_name)
	private TextView mTvName;
	@ViewInject(id = R.id.bt_login, click = "onClick")
	private Button mBtnLogin;

	/**
	 * mLoginType starts as the stored type and is overwritten with the authorised platform's code.
	 * Nickname and portrait are kept so onResult can pass them to registration.
	 */
	String mLoginType, mNickname, mPortrait, mLatitude, mLongitude;
	boolean mIsFirstLoc = true;

	public MemoryLoginView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.login_memory;
	}

	/**
	 * Clears the remembered account before closing, so it is dropped whenever the user backs out
	 * of this screen.
	 */
	final void back() {
		LocalStore.saveLastUser((LastUser) null);
		mActivity.finish();
	}

	@Override
	public boolean onBackPressed() {
		back();
		return true;
	}

	/**
	 * Only the login button is wired to this listener. It starts authorisation on the stored
	 * platform, and an unrecognised type does nothing.
	 */
	@Override
	public void onClick(View v) {
		if ("sina".equals(mLoginType)) {
			thirdPartyLogin(SinaWeibo.NAME);
		} else if ("qq".equals(mLoginType)) {
			thirdPartyLogin(QQ.NAME);
		} else if ("wx".equals(mLoginType)) {
			thirdPartyLogin(Wechat.NAME);
		}
	}

	/**
	 * Same as the phone screen's builder but without a password. Portrait and each coordinate are
	 * set only when non-empty, while nickname is always set.
	 */
	final void login(String loginType, String account, String nickname, String portrait) {
		Login login = new Login();
		login.setLoginType(loginType);
		login.setAccount(account);
		login.setNickname(nickname);
		if (!StringUtil.isEmpty(portrait)) {
			login.setPortrait(portrait);
		}

		if (!StringUtil.isEmpty(mLatitude)) {
			login.setLatitude(mLatitude);
		}
		if (!StringUtil.isEmpty(mLongitude)) {
			login.setLongitude(mLongitude);
		}

		login.setChannel(AppHelper.getChannel(mActivity));

		request(3, login);
	}

	@Override
	protected void onResult(int api, DataResponse response) {
		switch (api) {
		case 3:
			User user = (User) response.getData();
			LocalStore.saveCurrentUser(user);
			// A new account opens registration with the saved portrait and nickname and finishes
			// this screen; otherwise the main screen opens with the task cleared.
			if (user.isNewAccount()) {
				ActivityNavigator.openThirdPartyReg(mActivity, mPortrait, mNickname);
				mActivity.finish();
			} else {
				ActivityNavigator.openMainClearTask(mActivity);
			}
			break;
		}
	}

	@Override
	protected void onError(int api, ErrorBean error) {
		switch (api) {
		case 3:
			ToastUtil.showBottomToast(mActivity, error.getCause());
			break;
		}
	}

	private void thirdPartyLogin(String platform) {
		ShareAuthLauncher.showUserProfile(mActivity, platform, new ShareResultHandler2(mActivity, new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ShareHelper.getActionName(msg.arg2);
				// arg1 1 is success with the Platform in obj and 2 is failure with the exception
				// in obj; any other value is ignored.
				switch (msg.arg1) {
				case 1:
					Platform cp = (Platform) msg.obj;
					String account = cp.getDb().getUserId();
					mNickname = cp.getDb().getUserName();
					mPortrait = cp.getDb().getUserIcon();
					if (QQ.NAME.equals(cp.getName())) {
						mLoginType = "qq";
					} else if (Wechat.NAME.equals(cp.getName())) {
						mLoginType = "wx";
					} else if (SinaWeibo.NAME.equals(cp.getName())) {
						mLoginType = "sina";
					}
					login(mLoginType, account, mNickname, mPortrait);
					break;
				case 2:
					// Generic text that is used for every failure except the two WeChat exceptions
					// matched below by simple class name.
					String text = "登录失败";
					String exception = msg.obj.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(exception) || "WechatTimelineNotSupportedException".equals(exception)) {
						// 微信登录，未安装弹出提示
						text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
					}
					ToastUtil.showBottomToast(mActivity, text);
					break;
				}
				return false;
			}
		}));
	}

	@Override
	protected void setupView() {
		super.setupView();
		Drawable drawable = getResources().getDrawable(R.drawable.title_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		getTbLeft().setCompoundDrawables(drawable, null, null, null);
		// The title-bar back button also goes through back(), so both ways out clear the last
		// user.
		getTbLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		setTbBackgroundColor(getResources().getColor(R.color.orange));

		LastUser user = LocalStore.getLastUser();
		// With no stored user the screen just closes, and nothing is cleared.
		if (user == null) {
			mActivity.finish();
		} else {
			mLoginType = user.getLoginType();
			// Mobile or empty types cannot be resumed here, so the stored user is cleared and the
			// screen closes.
			if (StringUtil.isEmpty(mLoginType) || "mobile".equals(mLoginType)) {
				LocalStore.saveLastUser((LastUser) null);
				mActivity.finish();
			} else {
				ImageLoaderHelper.getInstance().displaySimple(user.getPortrait(), mIvPortrait);
				mTvName.setText(user.getName());
				if ("sina".equals(mLoginType)) {
					mTvLoginType.setText("新浪登录");
				} else if ("qq".equals(mLoginType)) {
					mTvLoginType.setText("QQ登录");
				} else if ("wx".equals(mLoginType)) {
					mTvLoginType.setText("微信登录");
				}
				// Location starts only when the screen stays open with a remembered account.
				location();
			}
		}
	}

	private void location() {
		LocationManager.getInstance().start(mActivity.getApplicationContext(), new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					if (mIsFirstLoc) {
						mIsFirstLoc = false;
						// Stopping after the first fix keeps the coordinates fixed for the life of
						// this screen.
						LocationManager.getInstance().stop();
						mLatitude = String.valueOf(location.getLatitude());
						mLongitude = String.valueOf(location.getLongitude());
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client even when no fix has arrived yet.
		LocationManager.getInstance().stop();
	}
}
