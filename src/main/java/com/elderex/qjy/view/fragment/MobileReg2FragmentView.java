/*
 * Drives the mobile-number step of registration: it validates an 11-character number, requests a
 * verification code and runs a one-second countdown on the resend control. When the code arrives
 * it is kept locally together with the number it was sent to. The complete button compares both
 * fields against those stored values before calling the step listener. Events from the default
 * EventBus fill in the code field, the portrait and the nickname. The bus is registered in
 * setupView and unregistered in onDestroy, where pending handler work is also dropped.
 */
package com.elderex.qjy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.NextListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.EmptyPayload;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.NameValue;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.req.GetVerificationCode;
import com.elderex.qjy.data.res.VerificationCode;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

public class MobileReg2FragmentView extends BaseStepFragmentView implements View.OnClickListener {
    @ViewInject(id = R.id.et_mobile_num)
    EditText mEtMobileNum;
    @ViewInject(id = R.id.et_verification_code)
    private EditText mEtVerificationCode;
    @ViewInject(id = R.id.tv_get_verification_code, click = "onClick")
    TextView mTvGetVerificationCode;
    @ViewInject(id = R.id.iv_portrait, click = "onClick")
    private ImageView mIvPortrait;
    @ViewInject(id = R.id.riv_portrait, click = "onClick")
    private CircleImageView mRivPortrait;
    @ViewInject(id = R.id.tv_nickname)
    private TextView mTvNickname;
    @ViewInject(id = R.id.tv_user_agreement, click = "onClick")
    private TextView mTvUserAgreement;
    @ViewInject(id = R.id.btn_complete, click = "onClick")
    private Button mBtnComplete;
    /**
     * Both drawables are loaded in setupView: gray is shown while the countdown runs and blue is
     * restored by reset().
     */
    Drawable mDrawableGray;
    private Drawable mDrawableBlue;
    /**
     * Runs the countdown and the delayed code request on the thread that built this view;
     * onDestroy clears every callback it holds.
     */
    Handler mHandler = new Handler();
    /**
     * Captcha from the first successful response of a countdown cycle; chkMobileCode checks the
     * typed code against it.
     */
    private String mVerificationCode;
    /**
     * The number the code was sent to, captured when the response arrived, so editing the number
     * afterwards fails the completion check.
     */
    private String mMobileNum;
    int mEffectiveTime = 60;
    /**
     * Set by the first result so later results or errors in the same cycle are ignored; reset()
     * clears it.
     */
    private boolean mHadVerificationCode;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: starting at 60, each tick decrements and shows the new value (59 … 1), and
            // the tick that finds 1 calls reset(), so the control stays disabled for about a
            // minute.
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

    /**
     * The toast tells empty input apart from a wrong length; only a trimmed length of exactly 11
     * passes.
     */
    private boolean checkMobileNum() {
        if (StringUtil.isEmpty(mEtMobileNum.getText().toString().trim())) {
            ToastUtil.showBottomToast(mActivity, "请输入手机号");
        } else if (11 != mEtMobileNum.getText().toString().trim().length()) {
            ToastUtil.showBottomToast(mActivity, "请输入正确的手机号");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Both the number and the code must equal what was stored from the last successful response.
     */
    private boolean chkMobileCode() {
        return StringUtil.isEqual(mEtMobileNum.getText().toString().trim(), mMobileNum) && StringUtil.isEqual(mEtVerificationCode.getText().toString().trim(), mVerificationCode);
    }

    private void getVerificationCode() {
        if (checkMobileNum()) {
            // The countdown starts at once and disables the control; the request goes out 500 ms
            // later.
            mHandler.post(mRunnable);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVerificationCode("", mEtMobileNum.getText().toString().trim());
                }
            }, 500);
        }
    }

    /**
     * The country code is prepended directly to the number; the click path passes an empty prefix,
     * so the number is sent alone.
     */
    final void getVerificationCode(String countryCode, String mobileNum) {
        GetVerificationCode verificationCode = new GetVerificationCode();
        verificationCode.setMobile(countryCode + mobileNum);
        request(1, verificationCode);
    }

    /**
     * Cancels in-flight requests and the countdown, then re-enables the control so a new code can
     * be requested.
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

    private NextListener mOnStepChangedListener;

    public void setOnStepChangedListener(NextListener onStepChangedListener) {
        this.mOnStepChangedListener = onStepChangedListener;
    }

    @Override
    protected void next() {
        if (null != mOnStepChangedListener) {
            mOnStepChangedListener.onNext("mobile_reg_2");
        }
    }

    /**
     * 获取要保存的数据
     *
     * @return Bundle
     */
    @Override
    public Bundle saveData() {
        // Stores the field's current trimmed text, not the number the code was sent to.
        Bundle bundle = new Bundle();
        bundle.putString("mobile_num", mEtMobileNum.getText().toString().trim());
        return bundle;
    }

    /**
     * Only posts an EmptyPayload; the portrait view changes only when an IntStringPair event
     * arrives.
     */
    private void settingPortrait() {
        EventBus.getDefault().post(new EmptyPayload());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_fragment_mobile_reg_2;
    }

    @Override
    protected void onResult(int actionId, DataResponse response) {
        switch (actionId) {
            case 1:
                // Only the first response is kept, so a stored captcha is not overwritten until
                // reset() clears the flag.
                if (!mHadVerificationCode) {
                    mVerificationCode = ((VerificationCode) response.getData()).getCaptcha();
                    mMobileNum = mEtMobileNum.getText().toString().trim();
                    mHadVerificationCode = true;
                }
                break;
        }
    }

    @Override
    protected void onError(int actionId, ErrorBean errorType) {
        switch (actionId) {
            case 1:
                // Only a failure before any code arrived shows the message and stops the
                // countdown.
                if (!mHadVerificationCode) {
                    ToastUtil.showBottomToast(mActivity, errorType.getMessage());
                    reset();
                }
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        mDrawableGray = getResources().getDrawable(R.drawable.text_view_border_no_pressed);
        mDrawableBlue = getResources().getDrawable(R.drawable.text_view_border);

        mTvUserAgreement.setText(Html.fromHtml("<font color=\"#CCCCCC\">点击完成表示您已经同意 </font><font color=\"#2EC7B9\"><u>用户协议</u></font>"));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public MobileReg2FragmentView(AbsFragment fragment) {
        super(fragment);
    }

    /**
     * A non-empty name from a NameValue event is written into the verification-code field.
     */
    public void onEventMainThread(NameValue nameValue) {
        String nickname = nameValue.getName();
        if (!StringUtil.isEmpty(nickname)) {
            mEtVerificationCode.setText(nickname);
        }
    }

    public void onEventMainThread(IntStringPair intStringPair) {
        String portraitExtra = intStringPair.getText();
        // The text is treated as a local file path: the circular view replaces the plain image and
        // loads it as a file URI.
        if (!StringUtil.isEmpty(portraitExtra)) {
            mRivPortrait.setVisibility(View.VISIBLE);
            mIvPortrait.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayCircle(AppHelper.toFileUri(portraitExtra), mRivPortrait);
        }
    }

    public void onEventMainThread(StatusMessage statusMessage) {
        String statusText = statusMessage.getMessage();
        if (!StringUtil.isEmpty(statusText)) {
            if (statusMessage.getEnabled()) {
                // 更新昵称
                mTvNickname.setText(statusText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            // 得到验证码
            case R.id.tv_get_verification_code:
                getVerificationCode();
                break;
            case R.id.iv_portrait:
            case R.id.riv_portrait:
                settingPortrait();
                break;
            case R.id.tv_user_agreement:
                ActivityNavigator.openUserProtocol(mActivity);
                break;
            case R.id.btn_complete:
                // Fails if no code was received yet, or if either field differs from the stored
                // values.
                if (!chkMobileCode()) {
                    ToastUtil.showBottomToast(mActivity, "请输入正确的验证码");
                    return;
                }
                next();
                break;
        }
    }
}
