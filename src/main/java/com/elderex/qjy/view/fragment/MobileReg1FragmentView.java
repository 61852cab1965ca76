/*
 * First step of phone registration: collects a nickname, a password and a father or mother
 * identity, checks them, then tells the NextListener the step is done. The identity is kept in
 * AppPreferences rather than in a field, so checkInput, saveData and the tap handlers all read it
 * from there, and tapping the chosen option again clears it. Portrait picking is handed off by
 * posting an EmptyPayload, and the chosen file path comes back as an IntStringPair. setupView
 * registers on the EventBus and onDestroy unregisters.
 */
package com.elderex.qjy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.NextListener;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.event.EmptyPayload;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.MaxLengthTextWatcher;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 手机注册-step1
 * 
 */
public class MobileReg1FragmentView extends BaseStepFragmentView implements OnClickListener
{
    public MobileReg1FragmentView(AbsFragment fragment)
    {
        super(fragment);
    }

    @ViewInject(id = R.id.rl_portrait, click = "onClick")
    private ImageView mIvPortrait;
    @ViewInject(id = R.id.riv_portrait, click = "onClick")
    private CircleImageView mRivPortrait;
    @ViewInject(id = R.id.et_nickname)
    private EditText mEtNickname;
    @ViewInject(id = R.id.et_passwd)
    private EditText mEtPasswd;
    @ViewInject(id = R.id.iv_passwd_eye, click = "onClick")
    private ImageView mIvPasswdEye;
    /**
     * Records the last eye state applied; it starts true, so the first tap switches the field to
     * masked input.
     */
    private boolean mIsPasswdVisible = true;
    @ViewInject(id = R.id.tv_father, click = "onClick")
    private TextView mTvFather;
    @ViewInject(id = R.id.tv_mother, click = "onClick")
    private TextView mTvMother;
    @ViewInject(id = R.id.btn_next, click = "onClick")
    private Button mBtnNext;

    /**
     * May be null, in which case next does nothing.
     */
    private NextListener mOnStepChangedListener;

    /**
     * Given bounds in setupView, because setCompoundDrawables draws nothing for a drawable without
     * bounds.
     */
    private Drawable mDrawableFather, mDrawableFatherSel, mDrawableMother, mDrawableMotherSel;

    @Override
    protected int getLayoutId()
    {
        return R.layout.step_mobile_reg_1;
    }

    /**
     * Checks nickname, password, password length and identity in that order, and shows a toast for
     * the first failure. It returns true only if all four pass. Length is counted after trimming,
     * so "  abc123  " counts as 6 and passes, while 5 or 17 characters fail.
     */
    private boolean checkInput()
    {
        boolean flag = false;

        String nickname = mEtNickname.getText().toString().trim();
        if (StringUtil.isEmpty(nickname))
        {
            ToastUtil.showBottomToast(mActivity, "\u8bf7\u8f93\u5165\u6635\u79f0");
        }
        else
        {
            String passwd = mEtPasswd.getText().toString().trim();
            if (StringUtil.isEmpty(passwd))
            {
                ToastUtil.showBottomToast(mActivity, "\u8bf7\u8f93\u5165\u5bc6\u7801");
            }
            else
            {
                int length = mEtPasswd.getText().toString().trim().length();
                if (length >= 6 && length <= 16)
                {
                    // The identity comes from preferences, which the father and mother taps write.
                    String userIdentity = AppPreferences.getUserIdentity(mActivity);
                    if (StringUtil.isEmpty(userIdentity))
                    {
                        ToastUtil.showBottomToast(mActivity, "\u8bf7\u9009\u62e9\u60a8\u7684\u8eab\u4efd");
                    }
                    else
                    {
                        flag = true;
                    }
                }
                else
                {
                    ToastUtil.showBottomToast(mActivity, "\u5bc6\u7801\u5fc5\u987b\u662f6-16\u4f4d\uff0c\u533a\u5206\u5927\u5c0f\u5199");
                }
            }
        }

        return flag;
    }

    private void setPasswdVisible()
    {
        // With an empty password the tap is ignored and the eye icon stays as it is.
        String passwd = mEtPasswd.getText().toString().trim();
        if (!StringUtil.isEmpty(passwd))
        {
            if (mIsPasswdVisible)
            {
                // 密文
                mIsPasswdVisible = false;
                mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIvPasswdEye.setImageResource(R.drawable.reg_eye_close_selector);
            }
            else
            {
                mIsPasswdVisible = true;
                // 明文
                mEtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mIvPasswdEye.setImageResource(R.drawable.reg_eye_open_passwd_selector);
            }
            // Changing the input type moves the cursor, so this puts it back at the trimmed
            // length, which is the end unless the text has leading or trailing spaces.
            mEtPasswd.setSelection(passwd.length());
        }
    }

    @Override
    public void onClick(View v)
    {
        if (ClickThrottle.isTooFrequent())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.btn_next:
                if (checkInput())
                {
                    next();
                }
                break;
            case R.id.iv_passwd_eye:
                setPasswdVisible();
                break;
            case R.id.rl_portrait:
            case R.id.riv_portrait:
                settingPortrait();
                break;
            // Father and mother act as a radio pair that can be cleared: tapping the selected one
            // restores its plain icon and stores null, and tapping the other selects it and resets
            // the rival's icon.
            case R.id.tv_father:
                // 爸爸
                if (StringUtil.isEqual("father", AppPreferences.getUserIdentity(mActivity)))
                {
                    mTvFather.setCompoundDrawables(mDrawableFather, null, null, null);
                    AppPreferences.setUserIdentity(mActivity, null);
                }
                else
                {
                    mTvFather.setCompoundDrawables(mDrawableFatherSel, null, null, null);
                    mTvMother.setCompoundDrawables(mDrawableMother, null, null, null);
                    AppPreferences.setUserIdentity(mActivity, "father");
                }
                break;
            // Mirror of the father case.
            case R.id.tv_mother:
                // 妈妈
                if (StringUtil.isEqual("mother", AppPreferences.getUserIdentity(mActivity)))
                {
                    mTvMother.setCompoundDrawables(mDrawableMother, null, null, null);
                    AppPreferences.setUserIdentity(mActivity, null);
                }
                else
                {
                    mTvFather.setCompoundDrawables(mDrawableFather, null, null, null);
                    mTvMother.setCompoundDrawables(mDrawableMotherSel, null, null, null);
                    AppPreferences.setUserIdentity(mActivity, "mother");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in setupView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This step sends no requests, so there are no replies to handle.
     */
    @Override
    protected void onResult(int reqId, DataResponse resp)
    {

    }

    public void setOnStepChangedListener(NextListener osc)
    {
        mOnStepChangedListener = osc;
    }

    @Override
    protected void setupView()
    {
        super.setupView();
        // 初始状态
        mDrawableFather = getResources().getDrawable(R.drawable.reg_father);
        mDrawableFather.setBounds(0, 0, mDrawableFather.getMinimumWidth(), mDrawableFather.getMinimumHeight());
        mDrawableFatherSel = getResources().getDrawable(R.drawable.reg_father_sel);
        mDrawableFatherSel.setBounds(0, 0, mDrawableFatherSel.getMinimumWidth(), mDrawableFatherSel.getMinimumHeight());
        mDrawableMother = getResources().getDrawable(R.drawable.reg_mother);
        mDrawableMother.setBounds(0, 0, mDrawableMother.getMinimumWidth(), mDrawableMother.getMinimumHeight());
        mDrawableMotherSel = getResources().getDrawable(R.drawable.reg_mother_sel);
        mDrawableMotherSel.setBounds(0, 0, mDrawableMotherSel.getMinimumWidth(), mDrawableMotherSel.getMinimumHeight());
        // Caps the nickname at 30 characters using MaxLengthTextWatcher.
        mEtNickname.addTextChangedListener(new MaxLengthTextWatcher(30, mEtNickname));
        EventBus.getDefault().register(this);
    }

    /**
     * The actual picking is done by whichever subscriber handles EmptyPayload.
     */
    private void settingPortrait()
    {
        EventBus.getDefault().post(new EmptyPayload());
    }

    public void onEventMainThread(IntStringPair isp)
    {
        // An empty path is ignored; otherwise the circular view replaces the placeholder and loads
        // the file through a file URI.
        String tempFilePath = isp.getText();
        // 加载
        if (!StringUtil.isEmpty(tempFilePath))
        {
            mRivPortrait.setVisibility(View.VISIBLE);
            mIvPortrait.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayCircle(AppHelper.toFileUri(tempFilePath), mRivPortrait);
        }
    }

    /**
     * The password is saved trimmed, matching what checkInput validated.
     */
    @Override
    public Bundle saveData()
    {
        Bundle bundle = new Bundle();
        bundle.putString("nickname", mEtNickname.getText().toString().trim());
        bundle.putString("passwd", mEtPasswd.getText().toString().trim());
        bundle.putString("user_identity", AppPreferences.getUserIdentity(mActivity));
        return bundle;
    }

    @Override
    protected void next()
    {
        if (mOnStepChangedListener != null)
        {
            // "mobile_reg_1" tells the listener which step finished.
            mOnStepChangedListener.onNext("mobile_reg_1");
        }
    }
}
