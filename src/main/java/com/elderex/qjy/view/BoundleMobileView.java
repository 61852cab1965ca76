/*
 * Lets the user bind a mobile number to the account, or change it, after checking a verification
 * code returned by the server. The mode arrives as action 999, whose data is an Intent; inits then
 * sets the title, hint and button text for binding or changing. Tapping the code button starts a
 * countdown on mHandler and, 500 ms later, sends action 1. Its result stores the captcha and the
 * number it was fetched for. The main button checks number, password and code locally, then sends
 * action 5 to bind or 52 to change. On success it saves the number to the stored user and finishes
 * with RESULT_OK.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.NameValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.Boundle;
import com.elderex.qjy.data.req.GetVerificationCode;
import com.elderex.qjy.data.req.ModifyMobile;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.VerificationCode;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class BoundleMobileView extends BaseUiView implements View.OnClickListener{
    @Override
    protected int getContentLayoutId() {
        return R.layout.view_boundle_mobile;
    }

    /**
     * Runs both the countdown ticks and the delayed code request. This field hides the BaseUiView
     * field of the same name.
     */
    Handler mHandler = new Handler();
    Drawable mDrawableGray;
    private Drawable mDrawableBlue;
    /**
     * Seconds left on the code button. reset restores it to 60.
     */
    int mEffectiveTime = 60;
    /**
     * Starts as true, which the toggle treats as plain-text display, so the first eye tap switches
     * the field to password input.
     */
    private boolean mIsPasswdVisible = true;

    @ViewInject(id=R.id.et_mobile_num)
    EditText mEtMobileNum;
    @ViewInject(id=R.id.tv_verification_code, click="onClick")
    TextView mTvGetVerificationCode;
    @ViewInject(id=R.id.et_passwd)
    private EditText mEtPasswd;
    @ViewInject(id=R.id.et_verification_code)
    private EditText mEtVerificationCode;
    @ViewInject(id=R.id.iv_passwd_eye, click="onClick")
    private ImageView mIvPasswdEye;
    @ViewInject(id=R.id.btn_boundle, click="onClick")
    private Button mBtnBoundle;

    private String mVerificationCode;
    private String mMobileNum;
    /**
     * Set when the first action 1 result arrives. Later results are ignored until reset clears it.
     */
    private boolean mHadVerificationCode;
    private boolean mIsModifyMobile;
    /**
     * inits puts one of these on the button, and boundleMobile compares the button text with them
     * to choose the request.
     */
    private final String BIND = "绑定";
    private final String MODIFY = "更改";

    /**
     * Each tick lowers the count, disables the button and reposts itself one second later. When
     * the count is 1 it calls reset instead. Starting from 60, the button shows 59 down to 1, and
     * reset runs about 59 seconds after the first tick.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(1 == mEffectiveTime) {
                reset();
            }
            else {
                mEffectiveTime--;
                mTvGetVerificationCode.setEnabled(false);
                mTvGetVerificationCode.setText("重发验证码" + "（" + mEffectiveTime + "）");
                mTvGetVerificationCode.setBackgroundDrawable(mDrawableGray);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void setPasswdVisible(){
        String passwd = mEtPasswd.getText().toString().trim();

        // An empty field is not toggled. After the input type changes, the cursor is put back at
        // the end of the trimmed text.
        if(!StringUtil.isEmpty(passwd)){
            if (mIsPasswdVisible) {
                mIsPasswdVisible = false;
                mEtPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mIvPasswdEye.setImageResource(R.drawable.more_ic_eye_n);
            } else {
                mIsPasswdVisible = true;
                mEtPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mIvPasswdEye.setImageResource(R.drawable.more_ic_eye);
            }

            mEtPasswd.setSelection(passwd.length());
        }
    }

    private void boundleMobile() {
        String mobile = mEtMobileNum.getText().toString().trim();
        String password = FormatUtils.normalizeText(mEtPasswd.getText().toString().trim());
        // If the button text is neither BIND nor MODIFY, nothing is sent.
        if (StringUtil.isEqual(BIND, mBtnBoundle.getText().toString().trim())) {
            Boundle boundle = new Boundle();
            boundle.setBundleType("bind");
            boundle.setType("mobile");
            boundle.setAccount(mobile);
            boundle.setPassword(password);
            request(5, boundle);

        } else if (StringUtil.isEqual(MODIFY, mBtnBoundle.getText().toString().trim())) {
            ModifyMobile modifyMobile = new ModifyMobile();
            modifyMobile.setMobile(mobile);
            modifyMobile.setPassword(password);
            request(52, modifyMobile);
        }
    }

    /**
     * Checks stop at the first failure and show a toast for that one only. For example, a
     * 5-character password triggers the 6-16 rule and the code is never compared.
     */
    private boolean checkInput(){
        boolean hasInputRight = false;

        if(checkMobileNum()) {
            if(StringUtil.isEmpty(mEtPasswd.getText().toString().trim())) {
                ToastUtil.showBottomToast(mActivity, "请输入密码");
            } else {
                int length = mEtPasswd.getText().toString().trim().length();

                if (length < 6 || length > 16){
                    ToastUtil.showBottomToast(mActivity, "密码必须是6-16位，区分大小写");
                } else {
                    if(!chkMobileCode()){
                        ToastUtil.showBottomToast(mActivity, "请输入正确的验证码");
                    } else {
                        hasInputRight = true;
                    }
                }
            }
        }

        return hasInputRight;
    }

    private boolean checkMobileNum(){
        boolean hasInputCorrectMobile = false;

        if(StringUtil.isEmpty(mEtMobileNum.getText().toString().trim())) {
            ToastUtil.showBottomToast(mActivity, "请输入手机号");
        } else {
            // Only the length is checked, so any 11 characters pass.
            if (11 != mEtMobileNum.getText().toString().trim().length()){
                ToastUtil.showBottomToast(mActivity, "请输入正确的手机号");
            } else {
                hasInputCorrectMobile = true;
            }
        }

        return  hasInputCorrectMobile;
    }

    private boolean chkMobileCode(){
        // Both the typed number and the typed code must equal the values stored from the action 1
        // result. Editing the number after fetching a code makes this fail until a new code is
        // stored for that number.
        if(StringUtil.isEqual(mEtMobileNum.getText().toString().trim(), mMobileNum) &&
            StringUtil.isEqual(mEtVerificationCode.getText().toString().trim(), mVerificationCode)) {
            return true;
        }

        return false;
    }


    private void getVerificationCode(){
        if(checkMobileNum()){
            // The countdown starts at once and disables the button, while the request waits 500
            // ms. The country code is empty, so the number is sent as typed.
            mHandler.post(mRunnable);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String countryCode = "";
                    getVerificationCode(countryCode, mEtMobileNum.getText().toString().trim());
                }
            }, 500);
        }

    }

    private void inits(){
        mDrawableGray = getResources().getDrawable(R.drawable.getverificationcode_disabled_bg);
        mDrawableBlue = getResources().getDrawable(R.drawable.getverificationcode_enabled_bg);
        Drawable drawable = getResources().getDrawable(R.drawable.class_ic_back_n);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set first or
        // the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // getTbLeft and getTitle return non-null only with the default title bar, which this class
        // keeps by not overriding isTitleBar2.
        getTbLeft().setCompoundDrawables(drawable, null, null, null);

        TextView tv = getTitle();
        tv.setTextColor(getResources().getColor(R.color.white));

        if(mIsModifyMobile){
            tv.setText("更改手机号");
            mEtMobileNum.setHint(R.string.input_new_mobile);
            mBtnBoundle.setText(MODIFY);
        }else{
            tv.setText("绑定手机号");
            mEtMobileNum.setHint(R.string.input_modify_phone_num);
            mBtnBoundle.setText(BIND);
        }

        setTbBackgroundColor(getResources().getColor(R.color.BL01N));
        // Registered only here, so NameValue events are received only after action 999 has
        // arrived.
        EventBus.getDefault().register(this);
    }

    public BoundleMobileView(AbsActivity activity) {
        super(activity);
    }

    final void getVerificationCode(String countryCode, String mobile) {
        GetVerificationCode verificationCode = new GetVerificationCode();
        // The country code is prefixed directly to the number, with no separator.
        verificationCode.setMobile(countryCode + mobile);
        request(1, verificationCode);
    }

    @Override
    public void onClick(View v) {
        if(ClickThrottle.isTooFrequent()){
            return;
        }

        switch (v.getId()) {
            case R.id.tv_verification_code: {
                getVerificationCode();
                break;
            }
            case R.id.iv_passwd_eye: {
                setPasswdVisible();
                break;
            }
            // When checkInput fails, the break is skipped, and control simply leaves the switch
            // because this is the last case.
            case R.id.btn_boundle:{
                if(checkInput()){
                    boundleMobile();
                    break;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown's repost loop and cancels pending requests before unregistering.
        mHandler.removeCallbacks(mRunnable);
        cancelRequests();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onError(int actionId, ErrorBean errorBean) {
        super.onError(actionId, errorBean);
        switch (actionId) {
            case 5:
            case 52:
                AppHelper.showMessageIfNeeded(mActivity, errorBean);
                break;
            case 1: {
                // A failed code request ends the countdown early so the user can ask again. Once a
                // code is held, errors for action 1 are ignored.
                if (!mHadVerificationCode) {
                    ToastUtil.showBottomToast(mActivity, errorBean.getCause());
                    reset();
                }
                break;
            }
            default:
                break;
        }
    }

    public void onEventMainThread(NameValue nv) {
        final String name = nv.getName();

        if (!StringUtil.isEmpty(name)) {
            // A non-empty name fills the code field; an empty one leaves what the user typed.
            mEtVerificationCode.setText(name);
        }
    }

    @Override
    protected void onResult(int actionId, DataResponse dataResponse) {
        switch (actionId){
            case 999:{
                // Action 999 carries the starting Intent. inits, which loads the countdown
                // drawables and sets the mode, runs only here.
                mIsModifyMobile = ((Intent)dataResponse.getData()).getBooleanExtra("is_modify_mobile", false);
                inits();
                break;
            }
            case 5: {
                ToastUtil.showBottomToast(mActivity, "已绑定手机号");
                User currentUser = LocalStore.getCurrentUser();
                if(currentUser != null){
                    // The stored user gets the value from FormatUtils.maskPhoneNumber, not the raw
                    // text of the field.
                    currentUser.setMobile(FormatUtils.maskPhoneNumber(mEtMobileNum.getText().toString().trim()));
                    LocalStore.saveCurrentUser(currentUser);
                }
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;
            }
            case 52: {
                ToastUtil.showBottomToast(mActivity, "已更改手机号");
                User currentUser = LocalStore.getCurrentUser();
                if(currentUser != null) {
                    currentUser.setMobile(FormatUtils.maskPhoneNumber(mEtMobileNum.getText().toString().trim()));
                    LocalStore.saveCurrentUser(currentUser);
                }
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;
            }
            case 1: {
                if(!mHadVerificationCode){
                    VerificationCode verificationCode = (VerificationCode) dataResponse.getData();
                    mVerificationCode = verificationCode.getCaptcha();
                    // The number is read from the field when the result arrives, not when the
                    // request was sent, so an edit made during the delay or the network wait is
                    // what gets stored.
                    mMobileNum = mEtMobileNum.getText().toString().trim();
                    mHadVerificationCode = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels pending requests, so an action 1 still in flight is dropped. It clears
     * mHadVerificationCode but keeps mVerificationCode and mMobileNum, so chkMobileCode still
     * accepts the old code until a new result replaces it.
     */
    final void reset() {
        cancelRequests();
        mHandler.removeCallbacks(mRunnable);
        mHadVerificationCode = false;
        mEffectiveTime = 60;
        mTvGetVerificationCode.setEnabled(true);
        mTvGetVerificationCode.setText("重发验证码");
        mTvGetVerificationCode.setBackgroundDrawable(mDrawableBlue);
    }
}
