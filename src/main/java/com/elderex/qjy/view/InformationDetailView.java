/*
 * Shows an information article in a web view under a title bar that fades in as the page scrolls,
 * with back, share and collect buttons and a comment-count badge. The host delivers the launch
 * Intent as the data of request 999 to onResult, which stores the article id, url, title, comment
 * count, image path and return-check flag, then calls inits. inits configures the web view, loads
 * the url, registers on EventBus and, when the id is nonzero, requests the article detail, whose
 * response sets the collect state and summary. Collect taps flip mCollectType before the request,
 * and onResult or onError reconciles it, while comment events adjust the badge and onDestroy tears
 * down the web view and unregisters.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.bridge.JsBridge;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.ScrollListener;
import com.elderex.qjy.common.widget.ScrollWebView;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.GetInformationDetail;
import com.elderex.qjy.data.req.ShareSubmit;
import com.elderex.qjy.data.res.InformationDetail;

import de.greenrobot.event.EventBus;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class InformationDetailView extends BaseActView implements View.OnClickListener, ShareListener {

    @ViewInject(id = R.id.wb)
    private ScrollWebView mWb;

    @ViewInject(id = R.id.rl_tb)
    private RelativeLayout mRlTb;

    /**
     * Paired icon resources: the plain set is used while the title bar is partly transparent, and
     * the DEEP set once its alpha reaches 204, chosen by setIcon and setCollectStatus.
     */
    private final int IMAGE_BACK = R.drawable.icon_back_no_transparent_new;
    private final int DEEP_IMAGE_BACK = R.drawable.icon_back;
    private final int IMAGE_SHARE=R.drawable.icon_share_new;
    private final int DEEP_IMAGE_SHARE=R.drawable.icon_share_new_1;
    private final int IMAGE_COLLECT=R.drawable.icon_collection_new;
    private final int IMAGE_COLLECT_SEL=R.drawable.icon_collection_select_new;
    private final int IMAGE_DEEP_COLLECT=R.drawable.icon_collection_new_1;
    private final int IMAGE_DEEP_COLLECT_SEL=R.drawable.icon_collection_select_new_1;

    @ViewInject(id = R.id.iv_button1, click = "onClick")
    private ImageView mIvButton1;
    @ViewInject(id = R.id.iv_button2, click = "onClick")
    private ImageView mIvButton2;
    @ViewInject(id = R.id.iv_button3, click = "onClick")
    private ImageView mIvButton3;
    @ViewInject(id = R.id.pb)
    ProgressBar mPb;
    @ViewInject(id = R.id.tv_comments)
    private TextView mTvComments;

    private SharePlatformPopup mSharePopup;
    /**
     * Last alpha applied to the title bar, so scroll callbacks that produce the same value skip
     * repainting.
     */
    private int mAlpha;
    private int mBannerWidth;
    /**
     * "add" means collected, while "remove" or null mean not collected; collect() flips it before
     * sending, so during a request it already holds the requested state.
     */
    private String mCollectType;
    private String mTitle;
    private String mSummary;
    private String mUrl;
    private int mId;
    private int mComments;
    private String mImageUrl;
    /**
     * Read from the launch Intent; when true, onBack opens the main screen as a new task if KfApp
     * is not ready.
     */
    private boolean mIsNeedCheckReturn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.view_information_detail;
    }

    public InformationDetailView(AbsActivity activity) {
        super(activity);
    }

    /**
     * Must run only after onResult 999 has filled mId, mUrl and mComments, because it loads the
     * url, shows the count and requests the detail from them.
     */
    private void inits() {
        mIvButton2.setImageResource(IMAGE_SHARE);
        mIvButton3.setImageResource(IMAGE_COLLECT);
        mTitleHeight = this.getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
        mBannerWidth = ScreenUtils.getScreenWidth(mActivity);
        // Banner height is two thirds of the screen width, dividing first; e.g. width 1080 gives
        // 1080/3*2 = 720.
        mBannerHeight = mBannerWidth / 3 * 2;
        findViewById(R.id.rl_comments).setOnClickListener(this);

        mWb.setOnScrollListener(new ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Alpha grows linearly from 0 to 204 across the banner height minus the title bar;
                // e.g. banner 720, title 120 and scrollY 300 give 204*300/600 = 102, and scrollY
                // 600 or more pins it at 204.
                if (scrollY >= mBannerHeight - mTitleHeight) {
                    setTitleBarBackgroundColor(204);
                } else {
                    int alpha = 0;
                    if (scrollY > 0) {
                        alpha = 204 * scrollY / (mBannerHeight - mTitleHeight);
                    }
                    setTitleBarBackgroundColor(alpha);
                }
            }
        });

        WebSettings set = mWb.getSettings();
        set.setJavaScriptEnabled(true);
        set.setUseWideViewPort(true);
        set.setSupportZoom(true);
        // Appends "kangaroo" to the default user agent, so every page request carries that marker.
        set.setUserAgentString(set.getUserAgentString() + "kangaroo");

        mWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 hides the bar; any other value shows it again and moves it.
                if (100 == newProgress) {
                    mPb.setVisibility(View.GONE);
                } else {
                    mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(newProgress);
                }
            }
        });
        mWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Internal links load in this web view and others go to ScreenUtils.openUrl;
                // returning true stops the WebView from also loading the url itself.
                if (AppHelper.isInternalUrl(url)) {
                    view.loadUrl(url);
                } else {
                    ScreenUtils.openUrl(mActivity, url);
                }
                return true;
            }
        });

        // Exposed to page scripts under getJsName(); onGetParam answers null for every key, and
        // onNativeAction handles two keys that open native screens.
        JsBridge jsBridge = new JsBridge() {
            @Override
            @JavascriptInterface
            public String onGetParam(String key, String value) {
                return null;
            }

            @Override
            @JavascriptInterface
            public void onNativeAction(String key, String value) {
                // The id arrives as a string; a non-numeric value is caught and only logged, so no
                // screen opens.
                if (StringUtil.isEqual("toUserSpace", key)) {
                    try {
                        int userId = Integer.parseInt(value);
                        ActivityNavigator.openUserSpace(mActivity, userId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (StringUtil.isEqual("toActivityDetail", key)) {
                    try {
                        int activityId = Integer.parseInt(value);
                        ActivityNavigator.openActivityDetailSimple(mActivity, activityId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The bridge is added before loadUrl so that scripts on the first page can reach it.
        mWb.addJavascriptInterface(jsBridge, jsBridge.getJsName());
        if (!StringUtil.isEmpty(mUrl)) {
            mWb.loadUrl(mUrl);
        }
        setComment();
        // Registers this view for onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (mId != 0) {
            getInformationDetail();
        }
    }


    /**
     * Receives alpha from 0 to 204 from the scroll listener; only a changed value repaints, and
     * reaching 204 switches to the deep icon set.
     */
    final void setTitleBarBackgroundColor(int alpha) {
        if (mAlpha != alpha) {
            //不同的时候才设置颜色
            mRlTb.setBackgroundColor(ColorUtils.withAlpha(alpha));
            mAlpha = alpha;
            //判断正确的icon
            if (mAlpha < 204) {
                setIcon(false);
            } else {
                setIcon(true);
            }
        }
    }

    /**
     * Whether the deep icons are showing; it starts false, matching the plain icons set in inits.
     */
    boolean mIsDeep;

    /**
     * Repaints all three buttons only when the mode changes; the collect button keeps its selected
     * look while mCollectType is "add".
     */
    private void setIcon(boolean isDeep) {
        if (mIsDeep != isDeep) {
            mIsDeep = isDeep;
            if (!mIsDeep) {
                mIvButton1.setImageResource(IMAGE_BACK);
                mIvButton2.setImageResource(IMAGE_SHARE);
                mIvButton3.setImageResource(IMAGE_COLLECT);
                if(StringUtil.isEqual(mCollectType, "add")){
                    mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
                }else{
                    mIvButton3.setImageResource(IMAGE_COLLECT);
                }
            } else {
                mIvButton1.setImageResource(DEEP_IMAGE_BACK);
                mIvButton2.setImageResource(DEEP_IMAGE_SHARE);
                if(StringUtil.isEqual(mCollectType, "add")){
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
                }else{
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
                }


            }
        }
    }

    int mTitleHeight;
    int mBannerHeight;

    @Override
    public boolean onBackPressed() {
        onBack();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comments: {
                comments();
                break;
            }
            case R.id.iv_button1: {
                onBack();
                break;
            }
            case R.id.iv_button2: {

                share();
                break;
            }
            case R.id.iv_button3: {
                collect();
                break;
            }
        }
    }

    /**
     * Flips the state and sends it; the icon changes only in onResult once the server answers, and
     * onError rolls the state back.
     */
    private void collect() {
        if(StringUtil.isEqual(mCollectType,"add")){
            mCollectType="remove";
        }else{
            mCollectType="add";
        }
        CollectContent content=new CollectContent();
        content.setCid(mId);
        content.setType(mCollectType);
        content.setContentType("information");
        request(REQ_COLLECT_CONTENT, content);
    }


    private static final int REQ_COLLECT_CONTENT=22;

    /**
     * Picks one of four collect icons from the selection and the current plain or deep mode.
     */
    private void setCollectStatus(boolean isSelect) {
        if (isSelect) {
            if (mIsDeep) {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
            } else {
                mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
            }
        } else {
            if (mIsDeep) {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
            } else {
                mIvButton3.setImageResource(IMAGE_COLLECT);
            }
        }
    }

    private void comments() {
        ActivityNavigator.openComments(mActivity, mId, "information");
    }

    /**
     * The popup is built once and reused; showing it dims the window to 0.3 alpha, and its dismiss
     * listener restores 1.
     */
    private void share() {
        if (mSharePopup == null) {
            View popupView = View.inflate(mActivity, R.layout.popup_share_platform, null);
            mSharePopup = new SharePlatformPopup(popupView, this);
            mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复透明度
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mActivity.getWindow().setAttributes(lp);
                }
            });
        }
        mSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and the field is cleared, so nothing may touch
        // mWb after onDestroy.
        mWb.removeAllViews();
        mWb.destroy();
        mWb = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * finish() runs first; then, only when mIsNeedCheckReturn is set and KfApp is not ready, the
     * main screen opens with its task cleared.
     */
    private void onBack() {
        mActivity.finish();
        if (mIsNeedCheckReturn) {
            if (!KfApp.getInstance().isReady()) {
                ActivityNavigator.openMainClearTask(mActivity);
            }
        }
    }

    /**
     * EventBus calls this on the main thread; only events matching "information" and this
     * article's id change the count, e.g. 3 plus an added comment shows 4, and a count of 0 hides
     * the badge.
     */
    public void onEventMainThread(CommentChangedEvent e) {
        if (StringUtil.isEqual("information", e.getType())
                && e.getId() == mId) {
            if (e.isAdded()) {
                mComments++;
            } else {
                mComments--;
            }
            setComment();
        }
    }

    private void setComment() {
        if (mComments > 0) {
            mTvComments.setVisibility(View.VISIBLE);
            mTvComments.setText(String.valueOf(mComments));
        } else {
            mTvComments.setVisibility(View.GONE);
        }
    }

    /**
     * Detail errors only show a message; a failed collect request rolls the toggle back, where a
     * failed add leaves null, which later reads as not collected, and a failed remove restores
     * "add".
     */
    @Override
    protected void onError(int reqId, ErrorBean error) {
        super.onError(reqId, error);
        switch (reqId) {
            case REQUEST_ID_INFORMATIONDETAIL:
                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
            case REQ_COLLECT_CONTENT:
                if(StringUtil.isEqual(mCollectType, "add")){
                    mCollectType=null;
                }else {
                    mCollectType="add";
                }
                AppHelper.showMessageIfNeeded(mActivity,error);
                break;
        }
    }

    @Override
    protected void onResult(int reqId, DataResponse response) {
        switch (reqId) {
            // Request id 999 carries the launch Intent as its data; this is where the view
            // receives its arguments and starts.
            case 999: {
                Intent intent = (Intent) response.getData();
                mId = intent.getIntExtra("knowledge_id", 0);
                mUrl = intent.getStringExtra("knowledge_url");
                mTitle = intent.getStringExtra("knowledge_title");
                mComments = intent.getIntExtra("knowledge_comment", 0);
                mImageUrl = intent.getStringExtra("image_path");
                mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
                inits();
                break;
            }
            case REQUEST_ID_INFORMATIONDETAIL: {
                InformationDetail information = (InformationDetail) response.getData();
                // A null collect flag counts as not collected.
                boolean isCollected = information.getIsCollect() == null ? false : information.getIsCollect();
                mSummary = information.getSummary();
                if (isCollected) {
                    mCollectType = "add";
                    setCollectStatus(true);
                } else {
                    mCollectType = "remove";
                    setCollectStatus(false);
                }
                break;
            }
            // Reads the state collect() already set: "add" shows the collected toast, selects the
            // icon and posts IntBoolFlag(true), and otherwise the reverse with false; the case
            // then falls into default, which only breaks.
            case REQ_COLLECT_CONTENT:
                if (StringUtil.isEqual(mCollectType, "add")) {
                    ToastUtil.showBottomToast(mActivity, "已收藏");
                    setCollectStatus(true);
                    EventBus.getDefault().post(new IntBoolFlag(true));
                }else{
                    ToastUtil.showBottomToast(mActivity, "已取消收藏");
                    setCollectStatus(false);
                    EventBus.getDefault().post(new IntBoolFlag(false));
                }
            default: {
                break;
            }
        }
    }

    private static final int REQUEST_ID_INFORMATIONDETAIL = 51;

    private void getInformationDetail() {
        GetInformationDetail entity = new GetInformationDetail();
        entity.setId(mId);
        request(REQUEST_ID_INFORMATIONDETAIL, entity);
    }

    /**
     * Maps the platform name to a code and shares the title, summary, url and image; the summary
     * stays null until the detail response arrives.
     */
    @Override
    public void onShare(String platform) {
        String typeCode = ShareHelper.getPlatformCode(platform);
        SuccessListener successListener = new SuccessListener() {
            @Override
            public void onSuccess(int id, String type, String share_aim) {
                AnalyticsAgent.onEvent(mActivity, "forward_information");
                ShareSubmit submit = new ShareSubmit();
                submit.setCid(id);
                submit.setPlatform(type);
                submit.setContentType(share_aim);
                request(57, submit);
            }
        };

        ShareResultHandler shareResultHandler = new ShareResultHandler(mActivity, mId, typeCode,
                "information", successListener);
        ShareHelper.share(mActivity, platform, mTitle, mSummary, mUrl, mImageUrl, shareResultHandler);
    }
}
