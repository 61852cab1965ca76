/*
 * Runs a password-reset flow in three steps: request an SMS code, check it locally, then send the
 * new password. The view is only set up when onResult receives id 999, whose Intent may carry a
 * mobile number; inits then fills the form and registers for EventBus. Asking for a code starts
 * mRunnable on mHandler, a 60-step countdown that disables the button and ends in reset(). A
 * successful request 1 stores the returned captcha and the mobile number it was issued for. When
 * the user taps done, checkInput compares the entered values with the stored ones before
 * modifyPasswd sends request 73. onEventMainThread can fill the code field from a NameValue event.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.NameValue;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.data.req.ForgetPasswd;
import com.elderex.qjy.data.req.GetForgetPwdVerificationCode;
import com.elderex.qjy.data.res.VerificationCode;

import de.greenrobot.event.EventBus;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>找回密码界面</p>
 */
public class ForgetPasswdView extends BaseUiView implements View.OnClickListener {
	@ViewInject(id = R.id.acfp_tv_get_verification_code, click = "onClick")
	TextView mTvGetVerificationCode;
	@ViewInject(id = R.id.acfp_et_verification_code)
	private EditText mEtVerificationCode;
	@ViewInject(id = R.id.acfp_et_mobile_num)
	EditText mEtMobileNum;
	@ViewInject(id = R.id.acfp_et_passwd)
	private EditText mEtPasswd;
	@ViewInject(id = R.id.acfp_iv_passwd_eye, click = "onClick")
	private ImageView mIvPasswdEye;
	
	Handler mHandler = new Handler();
	/**
	 * Counts the seconds left before the code button is enabled again; it starts at 60 and reset()
	 * restores it.
	 */
	int mEffectiveTime = 60;
	Drawable mDrawableGray ;
	private Drawable mDrawableBlue;
	
	private String mMobileNum;
	private String mVerificationCode;
	/**
	 * Once this is true, later replies and errors for request 1 are ignored until reset() clears
	 * it.
	 */
	private boolean mHadVerificationCode;
	/**
	 * Starts true, so the first eye tap switches the field to hidden-password input.
	 */
	private boolean mIsPasswdVisible= true;
	
	public ForgetPasswdView(AbsActivity activity) {
		super(activity);
	}
	
	/**
	 * 检查输入的内容是否符合要求
	 */
	private boolean checkInput(){
		boolean ret = false;
		if(checkMobileNum()){
			if(StringUtil.isEmpty(mEtPasswd.getText().toString().trim())){
				ToastUtil.showBottomToast(mActivity, "请输入密码");
			}else if(16 < mEtPasswd.getText().toString().trim().length() || 6 > mEtPasswd.getText().toString().trim().length()){
				ToastUtil.showBottomToast(mActivity, "密码必须是6-16位，区分大小写");
			}else {
				if(!chkMobileCode()) {
					ToastUtil.showBottomToast(mActivity, "请输入正确的验证码");
				}else {
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * 检查手机号是否符合要求
	 */
	private boolean checkMobileNum(){
		boolean ret = false;
		if (StringUtil.isEmpty(mEtMobileNum.getText().toString().trim())) {
			ToastUtil.showBottomToast(mActivity, "请输入手机号");
		}else if(11 != mEtMobileNum.getText().toString().trim().length()){
			ToastUtil.showBottomToast(mActivity, "请输入正确的手机号");
		}else {
			ret = true;
		}
		return ret;
	}
	/**
	 * 检验验证码
	 */
	private boolean chkMobileCode(){
		// Passes only if the current mobile field and code field both match the values stored from
		// request 1's reply. Editing the number after receiving a code therefore makes this fail.
		return (StringUtil.isEqual(mEtMobileNum.getText().toString().trim(), mMobileNum) && StringUtil.isEqual(mEtVerificationCode.getText().toString().trim(), mVerificationCode));
	}
	
	private void getVerificationCode(){
		 if (checkMobileNum()) {
			// Starts the countdown at once, and sends the request 500 ms later. The mobile number
			// is read again when the delayed runnable runs, not when the button is tapped.
			mHandler.post(mRunnable);
			mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getVerificationCode("",mEtMobileNum.getText().toString().trim());
					}
				},
				500L
			);
		}
	}
	
	
	final void getVerificationCode(String countryCode, String mobile) {
		GetForgetPwdVerificationCode req = new GetForgetPwdVerificationCode();
		// The caller passes an empty country code, so the plain mobile number is sent.
		req.setMobile(countryCode+mobile);
		request(1, req);
	}
	
	private void inits(){
		// Both backgrounds are cached here, because mRunnable and reset() switch between them on
		// every tick.
		mDrawableGray = getResources().getDrawable(R.drawable.acfp_verification_code_bg_2);
		mDrawableBlue = getResources().getDrawable(R.drawable.acfp_verification_code_bg);
		Drawable drawable = getResources().getDrawable(R.drawable.img_back);  
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		getTbLeft().setCompoundDrawables(drawable, null, null, null); //设置左图标  
		TextView titleTextView= getTitle();
		titleTextView.setTextColor(getResources().getColor(R.color.title_text_bg));
		titleTextView.setText(R.string.title_forget_passwd);
		setTbBackgroundColor(getResources().getColor(R.color.ff6680));
		// The done button is wired by hand here, unlike the fields injected with click =
		// "onClick".
		findViewById(R.id.acfp_tv_done).setOnClickListener(this);
		if (!StringUtil.isEmpty(mMobileNum)) {
			mEtMobileNum.setText(mMobileNum);
		}
		// Matched by unregister in onDestroy, and needed for onEventMainThread to receive
		// NameValue events.
		EventBus.getDefault().register(this);
	}
	
	private void modifyPasswd(){
		ForgetPasswd req = new ForgetPasswd();
		req.setMobile(mEtMobileNum.getText().toString().trim());
		// Only the mobile number and the password, normalized by FormatUtils, go into the request;
		// the code was already checked locally by checkInput.
		req.setPassword(FormatUtils.normalizeText(mEtPasswd .getText().toString().trim()));
		request(73, req);
	}
	
	final void reset() {
		// Cancels pending requests and stops the countdown. It then clears mHadVerificationCode so
		// the next code request's reply is accepted.
		cancelRequests();
		mHandler.removeCallbacks(mRunnable);
		mHadVerificationCode = false;
		mEffectiveTime = 60;
		mTvGetVerificationCode.setEnabled(true);
		mTvGetVerificationCode.setText("重发验证码");
		mTvGetVerificationCode.setBackgroundDrawable(mDrawableBlue);
	}
	
	/**
	 * Each tick decrements the count, shows it on the disabled button and reposts itself after
	 * 1000 ms. Trace: 60 becomes 59 on the first run, and so on down to 1. The run that finds 1
	 * calls reset() instead, so the button stays disabled for about 59 seconds.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			if (1 == mEffectiveTime) {
				reset();
			} else {
				mEffectiveTime--;
				mTvGetVerificationCode.setEnabled(false);
				mTvGetVerificationCode.setText("重发验证码（" + mEffectiveTime + "）");
				mTvGetVerificationCode.setBackgroundDrawable(mDrawableGray);
				mHandler.postDelayed(this, 1000);
			}
		}
	};
	
	private void setPasswdVisible() {
		String passwd = mEtPasswd.getText().toString().trim();
		// An empty field is left unchanged and the icon does not switch.
		if(!StringUtil.isEmpty(passwd)){
			if(mIsPasswdVisible){
				mIsPasswdVisible = false;
				mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mIvPasswdEye.setImageResource(R.drawable.bg_eye_switch_up);
			}else{
				mIsPasswdVisible = true;
				mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mIvPasswdEye.setImageResource(R.drawable.bg_eye_switch_down);
			}
			// Changing the input type can move the cursor, so it is put back at the end of the
			// text.
			mEtPasswd.setSelection(passwd.length());
		}
	}


	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_forget_passwd;
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.acfp_tv_done:
			if (checkInput()) {
				modifyPasswd();
			}
			break;
		case R.id.acfp_tv_get_verification_code:
			getVerificationCode();
			break;
		case R.id.acfp_iv_passwd_eye:
			setPasswdVisible();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes both the countdown and any pending delayed code request, so neither touches
		// views after destroy.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onError(int requestId, ErrorBean errorBean) {
		String cause = errorBean.getCause();  
		switch (requestId) {
		case 1:
			// Errors for request 1 only matter while no code has been stored. reset() then
			// re-enables the button so the user can retry.
			if (!mHadVerificationCode) {
				if(errorBean.isCode1105()){
					DialogFactory.showSingleButtonDialog(mActivity, "该用户不存在，请重新输入", "知道了", new DialogClickListener() {
						
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
				}else{
					ToastUtil.showBottomToast(mActivity, cause);
				}
				reset();
			}
			break;
		case 73:
			if(errorBean.isCode1105()){
				DialogFactory.showSingleButtonDialog(mActivity, "该用户不存在，请重新输入", "知道了", new DialogClickListener() {
					
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				});
			}else{
				ToastUtil.showBottomToast(mActivity, cause);
			}
			break;
		}
	}
	
	public void onEventMainThread(NameValue nameValue){
		 String code = nameValue.getName();
		 if (!StringUtil.isEmpty(code)) {
			 mEtVerificationCode.setText(code);
		}
	}
	

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 1:
			if (!mHadVerificationCode) {
				// The captcha and the mobile field's value at reply time are stored together, and
				// chkMobileCode later compares against both.
				mVerificationCode = ((VerificationCode) response.getData()).getCaptcha();
				mMobileNum = mEtMobileNum.getText().toString().trim();
				mHadVerificationCode = true;
			}
			break;
		case 73:
			ToastUtil.showBottomToast(mActivity,"已修改密码");
			mActivity.finish();
			break;
		case 999:
			// Id 999 carries an Intent; its "key_tel_num" extra is used to prefill the mobile
			// field before inits() runs.
			mMobileNum = ((Intent)response.getData()).getStringExtra("key_tel_num");
			inits();
			break;
		}
	}
	
}
