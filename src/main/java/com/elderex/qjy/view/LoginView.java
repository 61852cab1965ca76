/*
 * Shows the phone-and-password login form with QQ, WeChat and Sina Weibo sign-in icons, and turns
 * each attempt into a Login request. setupView wires the click listeners and starts a one-shot
 * location fix; once that fix arrives, its latitude and longitude are added to any later request.
 * onClick sends the login button through checkInput and then login, and the platform icons through
 * thirdPartyLogin, whose success callback also ends in login. The reply for request id 3 reaches
 * onResult, which stores the user and opens either registration (using the nickname and portrait
 * saved during authorisation) or the main screen, or reaches onError, which shows the cause.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ShareAuthLauncher;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler2;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.Login;
import com.elderex.qjy.data.res.User;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 普通登录界面
 * 
 */
public class LoginView extends BaseUiView implements View.OnClickListener {
	@ViewInject(id = R.id.et_number)
	private EditText mEtMobileNum;
	@ViewInject(id = R.id.et_passwd)
	private EditText mEtPasswd;
	@ViewInject(id = R.id.iv_passwd_eye, click = "onClick")
	private ImageView mIvPasswdEye;

	/**
	 * Must stay in step with the field's input type and the eye icon, because setPasswdVisible
	 * flips all three together based on this flag.
	 */
	private boolean mIsPasswdVisible = true;
	/**
	 * Created only on the phone-login path in onClick, and dismissed in onResult or onError.
	 */
	private Dialog mLoadingDialog;

	/**
	 * Written by the third-party callback and read by onResult, so the nickname and portrait from
	 * authorisation reach the registration screen. Latitude and longitude stay null until the
	 * first location fix.
	 */
	String mLoginType, mNickname, mPortrait, mLatitude, mLongitude;
	/**
	 * Cleared by the first non-null location, so later fixes are ignored.
	 */
	boolean mIsFirstLoc = true;

	public LoginView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * Checks the trimmed input in order and stops at the first failure with a toast: phone not
	 * empty, phone exactly 11 characters, password not empty, password 6 to 16 characters. For
	 * example, a 5- or 17-character password fails only the last check. Only the phone number's
	 * length is tested, not its characters.
	 */
	private boolean checkInput() {
		boolean correct = false;
		if (StringUtil.isEmpty(mEtMobileNum.getText().toString().trim())) {
			ToastUtil.showBottomToast(mActivity, "请输入手机号");
			return correct;
		}

		if (11 != mEtMobileNum.getText().toString().trim().length()) {
			ToastUtil.showBottomToast(mActivity, "请输入正确的手机号");
			return correct;
		}

		if (StringUtil.isEmpty(mEtPasswd.getText().toString().trim())) {
			ToastUtil.showBottomToast(mActivity, "请输入密码");
			return correct;
		}

		int len = mEtPasswd.getText().toString().trim().length();
		if (len < 6 || len > 16) {
			ToastUtil.showBottomToast(mActivity, "密码必须是6-16位，区分大小写");
			return correct;
		}

		correct = true;
		return correct;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.login_common;
	}

	/**
	 * The trimmed number, which may be empty, is passed so the next screen can prefill it.
	 */
	private void forgetPasswd() {
		ActivityNavigator.openForgetPasswd(mActivity, mEtMobileNum.getText().toString().trim());
	}

	/**
	 * The fix arrives asynchronously, so a login sent before it arrives carries no coordinates.
	 */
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
	public void onClick(View v) {
		// Drops clicks that come too soon after the previous one, so a double tap cannot send two
		// requests.
		if (ClickThrottle.isTooFrequent()) {
			return;
		}

		switch (v.getId()) {
		case R.id.iv_passwd_eye:
			setPasswdVisible();
			break;
		case R.id.bt_login:
			if (checkInput()) {
				mLoginType = "mobile";
				mLoadingDialog = DialogFactory.createDialogById(mActivity, R.string.login_loading);
				// Phone login sends no nickname or portrait, so those request fields stay null or
				// unset.
				login(mLoginType, mEtMobileNum.getText().toString().trim(), mEtPasswd.getText().toString().trim(), null, null);
			}
			break;
		case R.id.tv_forget:
			forgetPasswd();
			break;
		case R.id.iv_qq:
			thirdPartyLogin(QQ.NAME);
			break;
		case R.id.iv_wechat:
			thirdPartyLogin(Wechat.NAME);
			break;
		case R.id.iv_sina:
			thirdPartyLogin(SinaWeibo.NAME);
			break;
		}
	}

	/**
	 * Password, portrait and each coordinate are set only when non-empty, so a third-party call
	 * with a null password sends none; nickname is always set, even to null. Request id 3 is the
	 * value that onResult and onError match on.
	 */
	final void login(String loginType, String account, String passwd, String nickname, String portrait) {
		Login login = new Login();
		login.setLoginType(loginType);
		login.setAccount(account);
		if (!StringUtil.isEmpty(passwd)) {
			login.setPassword(FormatUtils.normalizeText(passwd));
		}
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
			// The cast assumes that the data of a reply to request 3 is a User.
			User user = (User) response.getData();
			LocalStore.saveCurrentUser(user);
			AppHelper.dismissProgress();
			DialogFactory.dismissDialog(mLoadingDialog);
			// For a new account, this activity is finished so the back key does not return to it;
			// an existing account opens the main screen, with the task cleared.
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
			DialogFactory.dismissDialog(mLoadingDialog);
			ToastUtil.showBottomToast(mActivity, error.getCause());
			break;
		}
	}

	/**
	 * Does nothing when the trimmed text is empty. Changing the input type resets the cursor, so
	 * setSelection moves it back to the end of the trimmed text.
	 */
	private void setPasswdVisible() {
		String text = mEtPasswd.getText().toString().trim();
		if (!StringUtil.isEmpty(text)) {
			if (mIsPasswdVisible) {
				mIsPasswdVisible = false;
				mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mIvPasswdEye.setImageResource(R.drawable.passwd_close);
			} else {
				mIsPasswdVisible = true;
				mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mIvPasswdEye.setImageResource(R.drawable.passwd_open);
			}
			mEtPasswd.setSelection(text.length());
		}
	}

	/**
	 * Fetches the profile on the chosen platform. In the callback, arg1 1 means success with the
	 * Platform in obj, 2 means failure with the exception in obj, and 3 shows no message.
	 */
	private void thirdPartyLogin(String platform) {
		ShareAuthLauncher.showUserProfile(mActivity, platform, new ShareResultHandler2(mActivity, new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				String actionName = ShareHelper.getActionName(msg.arg2);
				switch (msg.arg1) {
				case 1:
					Platform cp = (Platform) msg.obj;
					String account = cp.getDb().getUserId();
					mNickname = cp.getDb().getUserName();
					mPortrait = cp.getDb().getUserIcon();
					// Maps the platform name to the codes qq, wx and sina, the same strings that
					// MemoryLoginView compares against.
					if (QQ.NAME.equals(cp.getName())) {
						mLoginType = "qq";
					} else if (Wechat.NAME.equals(cp.getName())) {
						mLoginType = "wx";
					} else if (SinaWeibo.NAME.equals(cp.getName())) {
						mLoginType = "sina";
					}
					login(mLoginType, account, null, mNickname, mPortrait);
					break;
				case 2:
					String exception = msg.obj.getClass().getSimpleName();
					// The exception is recognised only by its simple class name, so only these two
					// WeChat cases get the install hint.
					if ("WechatClientNotExistException".equals(exception) || "WechatTimelineNotSupportedException".equals(exception)) {
						ToastUtil.showBottomToast(mActivity, "请安装最新版微信客户端");
					} else {
						ToastUtil.showBottomToast(mActivity, "授权失败，请重试");
					}
					break;
				case 3:
					String res = ((Platform) msg.obj).getName() + " canceled at " + actionName;
					break;
				}
				return false;
			}
		}));
	}

	@Override
	protected void setupView() {
		super.setupView();
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
		// set from its minimum size first.
		Drawable drawable = getResources().getDrawable(R.drawable.title_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		getTbLeft().setCompoundDrawables(drawable, null, null, null);
		TextView title = getTitle();
		title.setTextColor(getResources().getColor(R.color.white));
		title.setText(R.string.mobile_login);
		setTbBackgroundColor(getResources().getColor(R.color.orange));
		// The eye icon gets its click through the ViewInject annotation; these views are wired
		// here.
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);

		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_wechat).setOnClickListener(this);
		findViewById(R.id.iv_sina).setOnClickListener(this);
		location();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client even when no fix has arrived yet.
		LocationManager.getInstance().stop();
	}
}
