/*
 * Base page with a floating title bar over a content area. The area switches between the subclass
 * layout, a loading panel and an error panel. findView uses isTitleBar2 to pick one of two title
 * bar variants, wires its back control to finish the activity, inflates the subclass layout into
 * mRlContent and finds the loading and error widgets. loading, cancelLoading, loadError and
 * customMsg then set visibility so that one of the three areas shows at a time. loadError can also
 * retry a failed action through a RetryListener.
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
import com.elderex.qjy.common.widget.FloatTitleBar;
import com.elderex.qjy.common.widget.FloatTitleBar2;

import net.melbevia.AbsActivity;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;

public abstract class BaseFloatTitleView extends BaseActView {

    private FloatTitleBar mTb;
    private FloatTitleBar2 mTb2;
    protected RelativeLayout mRlContent;


    private LinearLayout mLlLoading;
    private LinearLayout mLlError;

    private ImageView mIvIcon;
    private TextView mTvErrorTip;
    private TextView mTvRetry;
    
    private ImageView mIvButton1;
    private ImageView mIvButton2;
    private ImageView mIvButton3;

    Handler mHandler = new Handler();
    
    protected ImageView getButton1() {
        return mIvButton1;
    }
    
    protected ImageView getButton2() {
        return mIvButton2;
    }
    
    protected ImageView getButton3() {
        return mIvButton3;
    }
    
    private TextView mTvRight;

    private TextView mTvLeft;

    private TextView mTvTitle;

    public BaseFloatTitleView(AbsActivity abs) {
        super(abs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_activity_2;
    }

    @Override
    protected void findView() {
        super.findView();
        mTb = (FloatTitleBar) findViewById(R.id.ab_tb);
        mTb2 = (FloatTitleBar2) findViewById(R.id.ab_tb2);

        // Only the chosen bar's widgets are assigned, and the other bar's getters return null. So
        // setTbTitle and getTbRight need isTitleBar2 to be false, while getButton1 to getButton3
        // need it to be true.
        if (isTitleBar2()) {
            mTb.setVisibility(View.GONE);
            mTb2.setVisibility(View.VISIBLE);
            mIvButton1 = mTb2.getButton1();
            mIvButton2 = mTb2.getButton2();
            mIvButton3 = mTb2.getButton3();
            mIvButton1.setImageResource(R.drawable.nav_back_01);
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
        // setNullHeader runs after the content is inflated, so a header root inside the subclass
        // layout can be found.
        mRlContent = (RelativeLayout) findViewById(R.id.ab_rl_content);
        setContentLayout(getContentLayoutId());
        setNullHeader();
        
        mLlLoading = (LinearLayout) findViewById(R.id.ab_ll_loading);
        mLlError = (LinearLayout) findViewById(R.id.ab_ll_error);
        mIvIcon = (ImageView) findViewById(R.id.ew_iv_icon);
        mTvErrorTip = (TextView) mLlError.findViewById(R.id.ew_tv_tip);
        mTvRetry = (TextView) mLlError.findViewById(R.id.ew_tv_retry);

    }

    protected boolean isTitleBar2() {
        return false;
    }

    protected abstract int getContentLayoutId();
    
    protected int getHeaderRootLayoutId() {
        return 0;
    }
    
    /**
     * A root id of 0 means no header. Otherwise the layout_null_header view is inserted at index 0
     * of that LinearLayout, above its existing children.
     */
    protected void setNullHeader() {
        int root = getHeaderRootLayoutId();
        if (root != 0) {
            LinearLayout llParent = (LinearLayout) findViewById(root);
            View v = View.inflate(mActivity, R.layout.layout_null_header, null);
            llParent.addView(v, 0);
        }
    }
    
    protected TextView getTbLeft() {
        return mTvLeft;
    }

    protected void setTbTitle(int stringId) {
        try {
            // An unknown string id is caught and logged, and the current title stays unchanged.
            setTbTitle(getResources().getString(stringId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void setTb2BackgroundColor(int colorId) {
        mTb2.setTbBackgroundColor(colorId);
    }
    
    protected void setTbBackgroundColor(int colorId) {
        mTb.setTbBackgroundColor(colorId);
    }
    
    protected void setTbTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Ids of 0 or below add nothing. Otherwise the layout is inflated into a new RelativeLayout
     * wrapper, which is then added to mRlContent.
     */
    private void setContentLayout(int resId) {
        if (resId > 0) {
            RelativeLayout rlContainer = new RelativeLayout(mActivity);
            LayoutInflater.from(mActivity).inflate(resId, rlContainer, true);
            mRlContent.addView(rlContainer);
        }
    }

    protected TextView getTbRight() {
        return mTvRight;
    }

    protected TextView getTitle() {
        return mTvTitle;
    }
    
    /**
     * Hides the content and loading areas and shows the error panel with retry. Codes "05" and
     * "08" get the error_02 icon with their own messages. Any other code gets error_01 and the
     * network or server message.
     */
    protected void loadError(final int actionId, String code, final RetryListener listener) {
        mRlContent.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);

        if (StringUtil.isEqual("05", code)) {
            mIvIcon.setImageResource(R.drawable.error_02);
            mTvErrorTip.setText(R.string.error_illegal_operation);
        } else if (StringUtil.isEqual("08", code)) {
            mIvIcon.setImageResource(R.drawable.error_02);
            mTvErrorTip.setText(R.string.error_token_invalid);
        } else {
            mIvIcon.setImageResource(R.drawable.error_01);
            mTvErrorTip.setText(R.string.error_network_or_server);
        }

        // Each call replaces the retry listener, so retry uses the latest actionId and listener. A
        // throttled tap does nothing. With a listener, the loading panel shows at once and onRetry
        // fires 500 ms later through mHandler; with no listener, the tap does nothing.
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }

                if (listener != null) {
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

    protected void cancelLoading() {
        mRlContent.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }
    
    /**
     * Shows msg on the error panel with the error_02 icon and no retry button. loadError turns
     * retry back on.
     */
    protected void customMsg(String msg) {
        customMsg(R.drawable.error_02, msg);
    }
    
    protected void customMsg(int iconId, String msg) {
        mRlContent.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);

        mIvIcon.setImageResource(iconId);
        mTvErrorTip.setText(msg);
        mTvRetry.setVisibility(View.GONE);
    }
}
