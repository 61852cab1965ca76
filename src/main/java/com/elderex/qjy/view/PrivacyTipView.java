/*
 * Tells the user that a travel note or a share is private or deleted, and can remove it from the
 * user's collection. The inputs arrive as Intent extras in the response for request 999. inits
 * then writes the tip text and decides whether the cancel button appears. A click sends request
 * 22; on success this shows a toast, posts IntBoolFlag(false) on the event bus and finishes the
 * activity.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.req.CollectContent;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class PrivacyTipView extends BaseFloatTitleView implements View.OnClickListener {
    @ViewInject(id = R.id.tvTip)
    private TextView mTvTip;

    @ViewInject(id = R.id.btnCancelCollect, click = "onClick")
    private Button mBtnCancelCollect;

    /**
     * Content id from the extras; 0 when the extra is absent, which keeps the cancel button
     * hidden.
     */
    private int mCid;

    private String mType;

    private boolean mIsDelected;

    /**
     * True when the content is in the user's collection; together with a non-zero id it enables
     * the cancel button.
     */
    private boolean mIsCollect;

    public PrivacyTipView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_privacy_tip;
    }

    @Override
    protected int getHeaderRootLayoutId() {
        return R.id.rlHeaderRoot;
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {
            case 999: {
                Intent intent = (Intent) response.getData();

                mCid = intent.getIntExtra("share_content_id", 0);

                mType = intent.getStringExtra("share_type");

                mIsCollect = intent.getBooleanExtra("is_collect", false);

                // Missing flags default to false, giving the privacy wording and no cancel button.
                mIsDelected = intent.getBooleanExtra("is_delected", false);

                inits();

                break;
            }

            case 22: {
                ToastUtil.showBottomToast(mActivity, "已取消收藏");

                // Posted before the activity finishes, so subscribers receive it while this screen
                // closes.
                EventBus.getDefault().post(new IntBoolFlag(false));

                mActivity.finish();
                break;
            }
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        super.onError(requestCode, error);

        switch (requestCode) {
            // Only request 22 shows a message here; failures for other codes get only the base
            // class handling.
            case 22: {
                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        cancelCollect();
    }

    private void inits() {
        // A type of "travels" selects the travel-note noun and any other type the share noun; the
        // deleted flag chooses the deleted message over the privacy message.
        mTvTip.setText(
                "此"
                + (StringUtil.isEqual("travels", mType) ? "游记" : "分享")
                + (mIsDelected ? "已被删除" : "已被设置为隐私状态\n暂时无法查看"));

        // This method only ever makes the button visible, never hides it.
        if (mCid != 0 && mIsCollect) {
            mBtnCancelCollect.setVisibility(View.VISIBLE);
        }
    }

    private void cancelCollect() {
        CollectContent req = new CollectContent();

        req.setCid(mCid);

        req.setType("remove");

        // The stored content type from the extras is sent with the removal together with the
        // content id.
        req.setContentType(mType);

        request(22, req);
    }
}
