/*
 * Provides a screen frame with a title bar, a content area filled from the subclass's layout, a
 * loading panel and an error panel, and switches the body among those three. findView picks one of
 * two title bar variants from isTitleBar2, wires its back control to finish the activity, then
 * inflates getContentLayoutId() into the content container and looks up the loading and error
 * views. loading(), cancelLoading(), loadError() and customMsg() each leave exactly one of
 * content, loading and error visible. They use the view fields, so subclasses may call them only
 * after findView has run.
 */
package com.elderex.qjy.view;

import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.widget.TitleBar;
import com.elderex.qjy.common.widget.TitleBar2;

import net.melbevia.AbsActivity;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;

public abstract class BaseUiView extends BaseActView {
    /**
     * In this class it only delays the retry callback in loadError. A Handler made with no
     * arguments posts to the looper of the thread that constructed this object.
     */
    Handler mHandler = new Handler();

    private RelativeLayout mRlContent;
    private LinearLayout mLlLoading;
    private LinearLayout mLlError;
    private ImageView mIvIcon;
    private TextView mTvErrorTip;
    private TextView mTvRetry;

    private TitleBar mTb;
    private TitleBar2 mTb2;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvButton1;
    private ImageView mIvButton2;
    private ImageView mIvButton3;

    public BaseUiView(AbsActivity activity) {
        super(activity);
    }

    /**
     * The layout is inflated into a fresh RelativeLayout with attachToRoot true, so inflate
     * returns that wrapper, which is then added to mRlContent. An id of zero or less leaves the
     * content area empty.
     */
    private void setContentLayout(int layoutId) {
        if (layoutId > 0) {
            RelativeLayout rlContent = new RelativeLayout(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(layoutId, rlContent, true);
            mRlContent.addView(contentView);
        }
    }

    protected abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.base_ui_act;
    }

    protected void cancelLoading() {
        mRlContent.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }

    /**
     * Shows the same error panel as loadError, but with a caller-chosen icon and text and the
     * retry button hidden, so the user gets no retry from here.
     */
    protected void customMsg(int iconId, String text){
        mRlContent.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);

        mIvIcon.setImageResource(iconId);
        mTvErrorTip.setText(text);
        mTvRetry.setVisibility(View.GONE);
    }

    protected void customMsg(String text) {
        customMsg(R.drawable.loading_no_data70, text);
    }

    @Override
    protected void findView() {
        super.findView();
        mTb = (TitleBar) findViewById(R.id.tb);
        mTb2 = (TitleBar2) findViewById(R.id.tb2);
        // Only the chosen bar's controls are looked up. In TitleBar2 mode getTbLeft, getTbRight
        // and getTitle return null, so setTbTitle works only with the default bar; in default mode
        // getButton1 to getButton3 return null.
        if(isTitleBar2()){
            mTb.setVisibility(View.GONE);
            mTb2.setVisibility(View.VISIBLE);

            mIvButton1 = mTb2.getButton1();
            mIvButton2 = mTb2.getButton2();
            mIvButton3 = mTb2.getButton3();

            mIvButton1.setImageResource(R.drawable.btn_titlebar_back_selector);
            mIvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

        } else {
            mTb.setVisibility(View.VISIBLE);
            mTb2.setVisibility(View.GONE);

            mTvLeft = mTb.getLeftButton();
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            mTvTitle = mTb.getTitle();
            mTvRight = mTb.getRightButton();
        }

        // The container must be found before setContentLayout runs, because the subclass layout is
        // added into it.
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        setContentLayout(getContentLayoutId());

        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        // The tip and retry views are searched inside the error panel only, so the same ids used
        // elsewhere in the layout are not picked up.
        mTvErrorTip = (TextView) mLlError.findViewById(R.id.tv_error_tip);
        mTvRetry = (TextView) mLlError.findViewById(R.id.tv_retry);
    }

    /**
     * Subclasses return true to use TitleBar2. findView reads it once.
     */
    protected boolean isTitleBar2() {
        return false;
    }

    protected ImageView getButton1() {
        return mIvButton1;
    }

    protected ImageView getButton2() {
        return mIvButton2;
    }

    protected ImageView getButton3() {
        return mIvButton3;
    }

    protected TextView getTbLeft() {
        return mTvLeft;
    }

    protected TextView getTbRight() {
        return mTvRight;
    }

    protected TextView getTitle() {
        return mTvTitle;
    }

    /**
     * Code "05" shows the no-data text and "08" the no-more-data text, both with the no-data icon.
     * Any other code shows the failure icon and the common message. Each call replaces the retry
     * click listener, so only the latest actionId and listener are used.
     */
    protected void loadError(final int actionId, String code, final RetryListener listener) {
        mRlContent.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);

        if(StringUtil.isEqual("05", code)) {
            mIvIcon.setImageResource(R.drawable.loading_no_data70);
            mTvErrorTip.setText(R.string.error_msg_no_data);
        }else  if(StringUtil.isEqual("08", code)){
            mIvIcon.setImageResource(R.drawable.loading_no_data70);
            mTvErrorTip.setText(R.string.error_msg_no_more_data);
        }else {
            mIvIcon.setImageResource(R.drawable.loading_failure);
            mTvErrorTip.setText(R.string.error_msg_common);
        }

        mTvRetry.setVisibility(View.VISIBLE);
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isTooFrequent()) {
                    return;
                }

                // With a null listener a retry tap does nothing. Otherwise the loading panel
                // appears at once and onRetry runs 500 ms later through mHandler.
                if(listener != null){
                    loading();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry(actionId);
                        }
                    }, 500);
                }
            }
        });
    }

    protected void loading() {
        mRlContent.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
    }

    protected void setTbTitle(String text) {
        mTvTitle.setText(text);
    }

    protected void setTbTitle(int resId) {
        // An unknown resource id is logged and the title is left as it was.
        try{
            setTbTitle(getResources().getString(resId));
        } catch(Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void setTbBackgroundColor(int resId) {
        mTb.setTbBackgroundColor(resId);
    }

    protected void setTb2BackgroundColor(int resId) {
        mTb2.setTbBackgroundColor(resId);
    }
}
