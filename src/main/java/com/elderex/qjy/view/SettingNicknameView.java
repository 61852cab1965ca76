/*
 * Edits either the parent's or the child's nickname. Input arrives through onResult code 999 as an
 * Intent carrying is_user_nickname and nickname, after which inits sets the title, shows the
 * finish button and pre-fills the field. A throttled finish tap checks for non-empty text, then
 * sends request 15 for the parent or 66 for the child. Success on either posts a StatusMessage on
 * EventBus and closes the activity; failure shows the error message.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.MaxLengthTextWatcher;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.UpdateChildInfo;
import com.elderex.qjy.data.req.UpdateUserInfo;
import com.elderex.qjy.data.res.Child;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置昵称
 */
public class SettingNicknameView extends BaseFloatTitleView {

    @ViewInject(id = R.id.et_nickname)
    private EditText mEtNickname;

    /**
     * Selects the path: true sends request 15 (parent), false sends request 66 (child). It is set
     * only when the 999 result arrives.
     */
    private boolean mIsUserNickname;
    private String mNickname;

    public SettingNicknameView(AbsActivity activity) {
        super(activity);
    }

    private void inits() {
        setTbTitle(R.string.modification_nickname);
        getTbRight().setVisibility(View.VISIBLE);
        getTbRight().setText(R.string.finish);
        getTbRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                if (checkNickname()) {
                    updateNickname();
                }
            }
        });

        // With no nickname supplied, the field is left as is; otherwise the cursor is placed after
        // the pre-filled text.
        if (!StringUtil.isEmpty(mNickname)) {
            mEtNickname.setText(mNickname);
            mEtNickname.setSelection(mNickname.length());
        }
    }

    /**
     * Emptiness is the only check; the text is not trimmed before testing or sending.
     */
    final boolean checkNickname() {
        boolean flag = true;

        // 昵称
        String truename = mEtNickname.getText().toString();
        if (StringUtil.isEmpty(truename)) {
            flag = false;
            ToastUtil.showBottomToast(mActivity, "请输入昵称");
            return flag;
        }

        return flag;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_settings_nickname;
    }

    @Override
    protected int getHeaderRootLayoutId() {
        return R.id.rl_title;
    }

    private void refreshNickname() {
        // The event carries the text currently in the field, not data from the response, together
        // with the parent-or-child flag.
        de.greenrobot.event.EventBus.getDefault().post(new StatusMessage(mIsUserNickname, mEtNickname.getText().toString()));
        mActivity.finish();
    }

    @Override
    protected void onError(int reqcestCode, ErrorBean error) {
        super.onError(reqcestCode, error);
        switch (reqcestCode) {
            case 66:
            case 15:
                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
        }
    }

    @Override
    protected void onResult(int reqcestCode, DataResponse data) {
        switch (reqcestCode) {
            case 999:
                Intent intent = (Intent)data.getData();
                // A missing flag defaults to true, so the parent's nickname is updated.
                mIsUserNickname = intent.getBooleanExtra("is_user_nickname", true);
                mNickname = intent.getStringExtra("nickname");
                inits();
                break;
            case 66:
            case 15:
                refreshNickname();
                break;
        }
    }

    @Override
    protected void setupView() {
        // Input is limited through MaxLengthTextWatcher with a limit of 30; no other view setup is
        // done here.
        mEtNickname.addTextChangedListener(new MaxLengthTextWatcher(30,
                mEtNickname));
    }

    final void updateNickname() {
        if (mIsUserNickname) {
            updateParentsNickname();
        } else {
            updateChildNickname();
        }
    }

    /**
     * 更新孩子昵称
     */
    private void updateChildNickname() {
        // The child id comes from LocalStore; without a stored child, only a toast is shown and no
        // request is sent.
        Child child = LocalStore.getChild();
        if (null == child) {
            ToastUtil.showBottomToast(mActivity, "无孩子信息");
            return;
        }
        UpdateChildInfo info = new UpdateChildInfo();
        info.setChildId(child.getChildId());
        info.setNickname(mEtNickname.getText().toString());
        request(66, info);
    }

    /**
     * 更新家长昵称
     */
    private void updateParentsNickname() {
        UpdateUserInfo info = new UpdateUserInfo();
        info.setNickname(mEtNickname.getText().toString());
        request(15, info);
    }
}
