/*
 * Shows an official share's detail card as a list header above a pull-to-refresh list of shares
 * that carry the same tag, and lets the user collect, share, praise and follow from it. Work
 * starts when onResult receives action 999 with the launch intent. The id and tag are read, inits
 * builds the header and list, and after 500 ms the detail (action 75) and, if a tag is known, the
 * first page (action 76) are requested. Each user action sends a request with a numeric action id,
 * and onResult or onError dispatches on that id to update fields, rows and toolbar icons. EventBus
 * handlers adjust the same mCollections list that was handed to the adapter.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.event.ShareCountChangedEvent;
import com.elderex.qjy.common.event.UrlValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.GetOfficialShareDetail;
import com.elderex.qjy.data.req.GetShareCollectionsByTag;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.req.ShareSubmit;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.ShareCollections;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.AttentionsAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficialShareCollectionsView extends BaseActView implements View.OnClickListener, RetryListener
{
    @ViewInject(id = R.id.rl_tb)
    private RelativeLayout mRlTb;

    @ViewInject(id = R.id.iv_btn_1, click = "onClick")
    private ImageView mIvButton1;

    @ViewInject(id = R.id.iv_btn_2, click = "onClick")
    private ImageView mIvButton2;

    @ViewInject(id = R.id.iv_btn_3, click = "onClick")
    private ImageView mIvButton3;

    @ViewInject(id = R.id.ll_loading)
    private LinearLayout mLlLoading;

    @ViewInject(id = R.id.ll_error)
    private LinearLayout mLlError;

    @ViewInject(id = R.id.iv_icon)
    private ImageView mIvIcon;

    @ViewInject(id = R.id.tv_error_tip)
    private TextView mTvErrorTip;

    @ViewInject(id = R.id.tv_retry)
    private TextView mTvRetry;

    @ViewInject(id = R.id.iv_share)
    private ImageView mIvShare;

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;

    @ViewInject(id = R.id.lv)
    ListView mLv;

    private AttentionsAdapter mAdapter;

    private TextView mTvCount;

    private TextView mTvTag;

    private TextView mTvContent;

    private SelectableRoundedImageView mIvImage;

    /**
     * Collected state as loaded with the detail or confirmed by a collect response; button 3
     * requests its opposite.
     */
    private boolean mIsCollect;

    /**
     * Target state of the last collect request, copied into mIsCollect only when action 22
     * succeeds.
     */
    private boolean mCollectTarget;

    /**
     * FIFO queue of the shares whose praise requests are pending; praise appends, and result or
     * error 25 polls the oldest, so each response pairs with the earliest unanswered request.
     */
    private final LinkedList<Share> mPraiseShares = new LinkedList<>();

    /**
     * Praise flags kept in step with mPraiseShares: same append and poll points, so index i of
     * both belongs to one request.
     */
    private final LinkedList<Boolean> mPraiseFlags = new LinkedList<>();

    private SharePlatformPopup mSharePopup;

    /**
     * Detail from action 75; null until it arrives, and while null share(platform) does nothing.
     */
    private Share mShare;

    /**
     * Screen width, used as the banner width; the banner height is two thirds of it.
     */
    private int mBannerWidth;

    int mBannerHeight;

    int mTitleHeight;

    /**
     * Alpha last applied to the title bar; starting at 0 means an initial
     * setTitleBarBackgroundColor(0) is skipped.
     */
    private int mAlpha;

    private final int IMAGE_BACK = R.drawable.ic_back_light;

    private final int DEEP_IMAGE_BACK = R.drawable.ic_back_deep;

    private final int IMAGE_SHARE = R.drawable.ic_share_light;

    private final int DEEP_IMAGE_SHARE = R.drawable.ic_share_deep;

    private final int IMAGE_COLLECT = R.drawable.ic_collect_light;

    private final int IMAGE_COLLECT_SEL = R.drawable.ic_collect_sel_light;

    private final int IMAGE_DEEP_COLLECT = R.drawable.ic_collect_deep;

    private final int IMAGE_DEEP_COLLECT_SEL = R.drawable.ic_collect_sel_deep;

    /**
     * Content id from the intent, or 0 when absent, in which case the detail is looked up by tag
     * instead.
     */
    int mCid;

    String mTag;

    /**
     * True while the deep icon set is shown, which setIcon switches to when the title bar alpha
     * reaches 204.
     */
    boolean mIsDeep;

    /**
     * Rows of the list: refresh pages are inserted at the front, load-more pages appended at the
     * end; set to null in onDestroy.
     */
    List<Share> mCollections = new ArrayList<>();

    /**
     * Runs the delayed requests and retries; onDestroy removes everything still queued so none
     * fire afterwards.
     */
    Handler mHandler = new Handler();

    boolean mIsPullDownToRefresh;

    /**
     * 是否有分享列表请求未返回
     */
    boolean mIsRequesting;

    /**
     * Oldest time bound returned so far, 0 before any non-empty page; sent with "history" to load
     * older items.
     */
    long mBeginTime;

    /**
     * Newest time bound returned so far, 0 before any non-empty page; sent with "update" to load
     * newer items.
     */
    long mEndTime;

    boolean mIsPraise;

    /**
     * Participant count from the latest non-empty page; 0 until one arrives.
     */
    private int mCount;

    /**
     * Lets the first empty refresh pass without the "no updates" toast; cleared by that first
     * empty refresh.
     */
    private boolean mIsFirstGetShares = true;

    /**
     * Row position, friend id and target state captured by the attention listener, then read by
     * attentionUser and by result 23.
     */
    int mAttentionPosition;

    int mFriendId;

    boolean mIsAttention;

    Dialog mLoadingDialog;

    public OfficialShareCollectionsView(AbsActivity activity)
    {
        super(activity);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_official_shares;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_btn_1:
                onBack();
                break;
            case R.id.iv_btn_2:
                share();
                break;
            case R.id.iv_btn_3:
                // Requests the opposite of the confirmed state, so taps made before a response all
                // ask for the same target.
                collect(!mIsCollect);
                break;
        }
    }

    private void collect(boolean isCollect)
    {
        CollectContent content = new CollectContent();
        content.setCid(mCid);
        content.setType(isCollect ? "add" : "remove");
        mCollectTarget = isCollect;
        content.setContentType("official");
        request(22, content);
    }

    /**
     * mIsAttention holds the target state from the adapter, so "add" is sent when the user wants
     * to follow.
     */
    final void attentionUser()
    {
        AttentionUser content = new AttentionUser();
        content.setFriend(mFriendId);
        content.setType(mIsAttention ? "add" : "remove");
        request(23, content);
    }

    /**
     * Needs mCid and mTag already read from the intent, which is why it is called from result 999
     * and not earlier.
     */
    private void inits()
    {
        mIvButton2.setImageResource(IMAGE_SHARE);
        mIvButton3.setImageResource(IMAGE_COLLECT);
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        mBannerWidth = ScreenUtils.getScreenWidth(mActivity);
        // Integer division comes first: a width of 1080 gives 360 * 2 = 720, while 1000 gives 333
        // * 2 = 666.
        mBannerHeight = mBannerWidth / 3 * 2;
        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getShareCollectionsByTag(true);
            }
        });
        mRlv.setOnLoadListener(new OnLoadListener()
        {
            @Override
            public void onLoad()
            {
                getShareCollectionsByTag(false);
            }
        });
        mRlv.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,  int visibleItemCount,int totalItemCount)
            {
                // With no rows laid out there is nothing to measure, so the title bar keeps its
                // alpha.
                View c = mLv.getChildAt(0);
                if (c == null) return;
                // How far the first visible row is scrolled up; once that row is not the header,
                // it measures that row, not the total distance.
                int py = -c.getTop();
                int current = mLv.getFirstVisiblePosition();
                // Past the threshold the bar is opaque; for example, banner 720 and title 144 give
                // a threshold of 576.
                if (py >= mBannerHeight - mTitleHeight)
                {
                    int alpha = 204;
                    setTitleBarBackgroundColor(alpha);
                    // Records the first visible position at the moment the header first passes the
                    // threshold.
                    setIndex(current);
                }
                else if (getIsShow(current))
                {
                    int alpha = 204;
                    setTitleBarBackgroundColor(alpha);
                }
                else
                {
                    // fade the title bar in while the banner scrolls out of view
                    int alpha = 0;
                    // When a row is pulled down its top is positive, so this guard keeps the alpha
                    // from going negative.
                    if (py > 0)
                    {
                        // Linear fade below the threshold: with a threshold of 576 and py 288,
                        // alpha is 288 * 204 / 576 = 102.
                        alpha = (py * 204) / (mBannerHeight - mTitleHeight);
                    }
                    setTitleBarBackgroundColor(alpha);
                }
            }
        });
        // The banner card is sized to the computed width and height before the header is added to
        // the list.
        View header = View.inflate(mActivity, R.layout.item_official_shares_0, null);
        RelativeLayout rlCard = (RelativeLayout) header.findViewById(R.id.rl_card);
        mIvImage = (SelectableRoundedImageView) header.findViewById(R.id.iv_image);
        mTvTag = (TextView) header.findViewById(R.id.tv_tag);
        mTvCount = (TextView) header.findViewById(R.id.tv_count);
        mTvContent = (TextView) header.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams bannerLayout = (LinearLayout.LayoutParams) rlCard.getLayoutParams();
        bannerLayout.width = mBannerWidth;
        bannerLayout.height = mBannerHeight;
        rlCard.setLayoutParams(bannerLayout);
        // The header is added before setAdapter, which older ListView versions require.
        mLv.addHeaderView(header);
        mRlv.attachListView(mLv);
        mAdapter = new AttentionsAdapter(mActivity, mCollections, new AttentionListener()
        {
            @Override
            public void onAttention(int position, boolean isAttention, int friendId)
            {
                mAttentionPosition = position;
                mFriendId = friendId;
                mIsAttention = isAttention;
                // The dialog is created before the request and dismissed by result 23 or error 23.
                mLoadingDialog = DialogFactory.createMessageDialog(mActivity, mIsAttention ? "关注中..." : "取消关注中...");
                attentionUser();
            }
        }, new PraiseListener()
        {
            @Override
            public void onPraise(int position, boolean isPraise)
            {
                mIsPraise = isPraise;
                // The listener's position is used directly as an index into mCollections.
                Share share = mCollections.get(position);
                praise(share);
            }
        }, true);
        mLv.setAdapter(mAdapter);
        mIvShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isTooFrequent())
                {
                    return;
                }
                ActivityNavigator.openShareContent(mActivity, mTag);
            }
        });
        // Hides the list and toolbar actions until the detail arrives or fails.
        loading();
        getOfficialShareDetail();

        // With a tag from the intent the list loads alongside the detail; otherwise result 75
        // supplies the tag and starts it.
        if (!StringUtil.isEmpty(mTag))
        {
            getShareCollectionsByTag(true);
        }
        // Registered only after the adapter exists, because the event handlers update rows through
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Waits 500 ms before sending. Only one list request is pending at a time, and the direction
     * flag is stored when it is actually sent, so the handling for action 76 in onResult and
     * onError follows that request.
     */
    final void getShareCollectionsByTag(final boolean isPullDownToRefresh)
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A skipped call must end its own spinner, because the pending request's handler
                // closes only the direction stored for it.
                if (mIsRequesting)
                {
                    if (isPullDownToRefresh)
                    {
                        mRlv.setRefreshing(false);
                    }
                    else
                    {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;

                GetShareCollectionsByTag content = new GetShareCollectionsByTag();
                content.setTag(mTag);
                // Asks for 18 shares per page.
                content.setCount(18);
                // Before any page has arrived both bounds are 0, so no type or time is set and the
                // request asks for the default page.
                if (isPullDownToRefresh)
                {
                    if (mEndTime > 0)
                    {
                        content.setType("update");
                        content.setTime(mEndTime);
                    }
                }
                else
                {
                    if (mBeginTime > 0)
                    {
                        content.setType("history");
                        content.setTime(mBeginTime);
                    }
                }
                request(76, content);
            }
        }, 500);
    }

    /**
     * Looks the detail up by id when one is known, and by tag otherwise.
     */
    private void getOfficialShareDetail()
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                GetOfficialShareDetail content = new GetOfficialShareDetail();
                if (mCid > 0)
                {
                    content.setCid(mCid);
                }
                else
                {
                    content.setTag(mTag);
                }
                request(75, content);
            }
        }, 500);
    }

    /**
     * Loading, loaded and error states each set the same six views, so a change to one state must
     * be mirrored in the others.
     */
    final void loading()
    {
        mRlv.setVisibility(View.GONE);
        mIvButton2.setVisibility(View.GONE);
        mIvButton3.setVisibility(View.GONE);
        mIvShare.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
    }

    private void cancelLoading()
    {
        mRlv.setVisibility(View.VISIBLE);
        mIvButton2.setVisibility(View.VISIBLE);
        mIvButton3.setVisibility(View.VISIBLE);
        mIvShare.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }

    private void loadError(final int actionId, String code, final RetryListener listener)
    {
        mRlv.setVisibility(View.GONE);
        mIvButton2.setVisibility(View.GONE);
        mIvButton3.setVisibility(View.GONE);
        mIvShare.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        // Code "05" shows the network-error text, "08" the server-error text, and any other code
        // the generic failure.
        if (StringUtil.isEqual("05", code))
        {
            mIvIcon.setImageResource(R.drawable.ic_net_error);
            mTvErrorTip.setText(R.string.load_net_error);
        }
        else if (StringUtil.isEqual("08", code))
        {
            mIvIcon.setImageResource(R.drawable.ic_net_error);
            mTvErrorTip.setText(R.string.load_server_error);
        }
        else
        {
            mIvIcon.setImageResource(R.drawable.ic_loading_failed);
            mTvErrorTip.setText(R.string.load_failed);
        }

        // The retry handler is replaced on every error; a retry shows the loading state and, 500
        // ms later, passes the failed action id back to the listener.
        mTvRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.isTooFrequent())
                {
                    return;
                }
                if (listener != null)
                {
                    loading();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onRetry(actionId);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Finishes first, then opens the main screen with a cleared task whenever KfApp reports it is
     * not ready.
     */
    private void onBack()
    {
        mActivity.finish();
        if (!KfApp.getInstance().isReady())
        {
            ActivityNavigator.openMainClearTask(mActivity);
        }
    }

    @Override
    protected void onError(int actionId, ErrorBean error)
    {
        super.onError(actionId, error);
        switch (actionId)
        {
            case 22:
                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
            case 23:
                DialogFactory.dismissDialog(mLoadingDialog);
                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
            case 25:
                // Drops the oldest pending praise pair so that later responses still line up with
                // their own requests.
                mPraiseShares.poll();
                mPraiseFlags.poll();
                break;
            case 75:
                // A detail with code 4000 or 4001 gets a fixed message with no retry; other codes
                // get the retry screen.
                if (error.isCode4000())
                {
                    customMsg("此分享已被删除，暂时无法查看");
                    return;
                }
                if (error.isCode4001())
                {
                    customMsg("此分享已被屏蔽，暂时无法查看");
                    return;
                }
                loadError(actionId, error.getCode(), this);
                break;
            case 76:
                // Frees the slot for the next list request and stops the spinner for the direction
                // that was sent.
                mIsRequesting = false;
                if (mIsPullDownToRefresh)
                {
                    mRlv.setRefreshing(false);
                }
                else
                {
                    mRlv.setLoading(false);
                }
                break;
        }
    }

    /**
     * Same layout as the error state, but with the given text and no retry button.
     */
    protected void customMsg(String msg)
    {
        mRlv.setVisibility(View.GONE);
        mIvButton2.setVisibility(View.GONE);
        mIvButton3.setVisibility(View.GONE);
        mIvShare.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(R.drawable.ic_net_error);
        mTvErrorTip.setText(msg);
        mTvRetry.setVisibility(View.GONE);
    }

    /**
     * The share and flag are queued at send time because mIsPraise is overwritten by the next tap
     * before this response arrives.
     */
    final void praise(Share share)
    {
        PraiseContent content = new PraiseContent();
        content.setCid(share.getCid());
        content.setContentType(share.getType());
        content.setType(mIsPraise ? "add" : "remove");
        mPraiseShares.add(share);
        mPraiseFlags.add(mIsPraise);
        request(25, content);
    }

    private void refreshDetail()
    {
        // A missing collect flag counts as not collected.
        mIsCollect = mShare.getIsCollect() == null ? false : mShare.getIsCollect();
        if (mIsCollect)
        {
            setCollectStatus(true);
        }
        else
        {
            setCollectStatus(false);
        }
        String image = mShare.getImageUrl();
        if (!StringUtil.isEmpty(image))
        {
            // Only the first of the comma-separated image URLs is shown.
            String[] array = image.split(",");
            if (!StringUtil.isEmptyArray(array))
            {
                ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(array[0])), mIvImage);
            }
        }
        mTvTag.setText(AppHelper.wrapHashTag(mShare.getTags()));
        // The participant count comes with the list, which may answer before the detail: 0 until then.
        mTvCount.setText("已有" + mCount + "人参与");
        String content = mShare.getContent();
        if (!StringUtil.isEmpty(content))
        {
            mTvContent.setText(content);
        }
        else
        {
            // An empty content hides the text view, and nothing here makes it visible again.
            mTvContent.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four icons from the collected state and the current light or deep set.
     */
    private void setCollectStatus(boolean isCollect)
    {
        if (isCollect)
        {
            if (mIsDeep)
            {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
            }
            else
            {
                mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
            }
        }
        else
        {
            if (mIsDeep)
            {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
            }
            else
            {
                mIvButton3.setImageResource(IMAGE_COLLECT);
            }
        }
    }

    @Override
    public void onRetry(int actionId)
    {
        getOfficialShareDetail();
    }

    private void share()
    {
        // The popup is built on first use and reused afterwards.
        if (mSharePopup == null)
        {
            View view = View.inflate(mActivity, R.layout.popup_share, null);
            mSharePopup = new SharePlatformPopup(view, new ShareListener()
            {
                @Override
                public void onShare(String platform)
                {
                    share(platform);
                }
            });
            mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Restores full window brightness when the popup closes.
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    mActivity.getWindow().setAttributes(lp);
                }
            });
        }
        mSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the window while the popup is shown.
        lp.alpha = 0.3f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Uses the first image and the detail's tags in the title; after a successful share, action 57
     * reports it, and 57 has no case in onResult or onError.
     */
    final void share(String platform)
    {
        if (mShare != null)
        {
            String image = "";
            String images = mShare.getImageUrl();
            if (!StringUtil.isEmpty(images))
            {
                String[] array = images.split(",");
                if (!StringUtil.isEmptyArray(array))
                {
                    image = ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(array[0]));
                }
            }

            String title = "官方召集：" + mShare.getTags() + "，快来围观！";
            SuccessListener listener = new SuccessListener()
            {
                @Override
                public void onSuccess(int contentId, String platform, String contentType)
                {
                    AnalyticsAgent.onEvent(mActivity, "forward_free_share");
                    ShareSubmit content = new ShareSubmit();
                    content.setCid(contentId);
                    content.setPlatform(platform);
                    content.setContentType(contentType);
                    request(57, content);
                }
            };

            ShareResultHandler handler = new ShareResultHandler(mActivity, mShare.getCid(),
                    ShareHelper.getPlatformCode(platform), "content", listener);
            ShareHelper.share(mActivity, platform, title, mShare.getContent(), mShare.getUrl(), image, handler);
        }
    }

    /**
     * Does nothing unless the set changes, so scroll events do not reload the same icons.
     */
    private void setIcon(boolean isDeep)
    {
        if (mIsDeep != isDeep)
        {
            mIsDeep = isDeep;
            if (!mIsDeep)
            {
                mIvButton1.setImageResource(IMAGE_BACK);
                mIvButton2.setImageResource(IMAGE_SHARE);
                mIvButton3.setImageResource(IMAGE_COLLECT);
                if (mIsCollect)
                {
                    mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
                }
                else
                {
                    mIvButton3.setImageResource(IMAGE_COLLECT);
                }
            }
            else
            {
                mIvButton1.setImageResource(DEEP_IMAGE_BACK);
                mIvButton2.setImageResource(DEEP_IMAGE_SHARE);
                if (mIsCollect)
                {
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
                }
                else
                {
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
                }
            }
        }
    }

    /**
     * Skips repeated alphas; any alpha below 204 selects the light icons, and 204 selects the deep
     * ones.
     */
    final void setTitleBarBackgroundColor(int alpha)
    {
        if (mAlpha != alpha)
        {
            mRlTb.setBackgroundColor(ColorUtils.getAlphaColor(alpha));
            mAlpha = alpha;
            if (mAlpha < 204)
            {
                setIcon(false);
            }
            else
            {
                setIcon(true);
            }
        }
    }

    private void refreshCollections()
    {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResult(int actionId, DataResponse response)
    {
        switch (actionId)
        {
            case 999:
                // launch intent handed over by the activity
                Intent it = (Intent) response.getData();
                // A missing id extra gives 0, which makes the detail request use the tag.
                mCid = it.getIntExtra("share_content_id", 0);
                mTag = it.getStringExtra("share_content_tag");
                inits();
                break;
            case 75:
                // The loaded state is shown even when the response carries no share.
                cancelLoading();
                mShare = (Share) response.getData();
                if (mShare != null)
                {
                    // The server's id replaces the one from the intent, so collect uses the loaded
                    // content's id.
                    mCid = mShare.getCid();
                    refreshDetail();
                    // When opened by id only, the detail's tags become the list tag and the first
                    // page is fetched.
                    if (StringUtil.isEmpty(mTag))
                    {
                        mTag = mShare.getTags();
                        getShareCollectionsByTag(true);
                    }
                }
                break;
            case 76:
                mIsRequesting = false;
                ShareCollections collections = (ShareCollections) response.getData();
                // The response data is cast and read without a null check.
                List<Share> list = collections.getContents();
                if (!ListUtil.isEmpty(list))
                {
                    long beginTime = collections.getBeginTime();
                    long endTime = collections.getEndTime();
                    // Widens the known time window: a page from 100 to 300 after one from 200 to
                    // 400 gives bounds 100 and 400.
                    if (0 == mBeginTime || beginTime < mBeginTime)
                    {
                        mBeginTime = beginTime;
                    }
                    if (endTime > mEndTime)
                    {
                        mEndTime = endTime;
                    }
                    if (mIsPullDownToRefresh)
                    {
                        // Refresh results are newer, so they go above the existing rows.
                        mCollections.addAll(0, list);
                    }
                    else
                    {
                        mCollections.addAll(list);
                    }
                    // The count and the ShareCountChangedEvent are updated only by non-empty
                    // pages.
                    mCount = collections.getUcount();
                    mTvCount.setText("已有" + mCount + "人参与");
                    refreshCollections();
                    EventBus.getDefault().post(new ShareCountChangedEvent(mCid, mCount));
                }
                else
                {
                    if (mIsPullDownToRefresh)
                    {
                        if (!mIsFirstGetShares)
                        {
                            // Empty refreshes after the first one tell the user there is nothing
                            // new.
                            ToastUtil.showBottomToast(mActivity, "暂无更新");
                        }
                        else
                        {
                            mIsFirstGetShares = false;
                        }
                    }
                    else
                    {
                        // An empty load-more always reports that there are no more shares.
                        ToastUtil.showBottomToast(mActivity, "没有更多分享了");
                    }
                }
                // Ends the spinner for the direction stored when the request was sent.
                if (mIsPullDownToRefresh)
                {
                    mRlv.setRefreshing(false);
                }
                else
                {
                    mRlv.setLoading(false);
                }
                break;
            case 22:
                // The local state changes only after the server confirms, and takes the state
                // that was requested.
                mIsCollect = mCollectTarget;
                if (mIsCollect)
                {
                    ToastUtil.showBottomToast(mActivity, "已收藏");
                    setCollectStatus(true);
                }
                else
                {
                    ToastUtil.showBottomToast(mActivity, "已取消收藏");
                    setCollectStatus(false);
                }
                // Posts the new collected state for other listeners.
                EventBus.getDefault().post(new IntBoolFlag(mIsCollect));
                break;
            case 25:
                // The entry and flag captured when the praise request was sent are updated.
                Share share = mPraiseShares.poll();
                boolean isPraise = mPraiseFlags.poll();
                // The count moves by one and never drops below 0: a remove at 0 stays 0.
                share.setIsPraise(isPraise);
                int praiseCount = share.getPraise();
                if (isPraise)
                {
                    praiseCount++;
                }
                else
                {
                    if (praiseCount - 1 >= 0)
                    {
                        praiseCount--;
                    }
                }
                share.setPraise(praiseCount);
                // Looks the share up again, because rows may have been inserted or removed since
                // the request; a share that is no longer listed is skipped.
                int praisePosition = mCollections.indexOf(share);
                if (praisePosition >= 0)
                {
                    mAdapter.updatePraise(praisePosition);
                }
                break;
            case 23:
                // Reads the row by the position captured when the attention listener fired.
                Share info = mCollections.get(mAttentionPosition);
                info.setIsAttention(mIsAttention);
                mAdapter.updateAttention(mAttentionPosition);
                User_New _user = info.getUser();
                if (_user != null)
                {
                    // Applies the new state to every row by the same user, so all three rows of a
                    // user with three shares change.
                    for (Share _share : mCollections)
                    {
                        User_New user = _share.getUser();
                        if (user != null)
                        {
                            if (user.getUserId() == _user.getUserId())
                            {
                                _share.setIsAttention(mIsAttention);
                            }
                        }
                    }
                    refreshCollections();
                }
                DialogFactory.dismissDialog(mLoadingDialog);
                // Posts the friend id and new state so other screens can update.
                EventBus.getDefault().post(new IntBoolPair(mFriendId, mIsAttention));
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mRlv = null;
        mLv = null;
        mCollections = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
        // Removes all queued runnables, including delayed list, detail and retry requests.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Refreshes the list when the event's value equals the current tag.
     */
    public void onEventMainThread(UrlValue urlValue)
    {
        String type = urlValue.getUrl();
        if (StringUtil.isEqual(mTag, type))
        {
            getShareCollectionsByTag(true);
        }
    }

    public void onEventMainThread(CountValue countValue)
    {
        // The event's count field carries the content id of the share to remove; only the first
        // match is removed.
        int cid = countValue.getCount();
        int size = mCollections.size();
        for (int i = 0; i < size; i++)
        {
            Share share = mCollections.get(i);
            if (share.getCid() == cid)
            {
                mCollections.remove(share);
                refreshCollections();
                break;
            }
        }
    }

    public void onEventMainThread(PraiseChangedEvent event)
    {
        // Only praise events of type 7 are applied; the count stays clamped at 0.
        if (7 == event.getType())
        {
            int cid = event.getCid();
            boolean isPraise = event.isPraise();
            int size = mCollections.size();
            for (int i = 0; i < size; i++)
            {
                Share share = mCollections.get(i);
                if (cid == share.getCid())
                {
                    share.setIsPraise(isPraise);
                    int c = share.getPraise();
                    if (isPraise)
                    {
                        c++;
                    }
                    else
                    {
                        c--;
                        if (c < 0)
                        {
                            c = 0;
                        }
                    }
                    share.setPraise(c);
                    mAdapter.updatePraise(i);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(CommentChangedEvent event)
    {
        String type = event.getType();
        // Only "content" and "travels" comment events adjust a row's comment count, clamped at 0.
        if (StringUtil.isEqual("content", type)
                || StringUtil.isEqual("travels", type))
        {
            int cid = event.getCid();
            int size = mCollections.size();
            for (int i = 0; i < size; i++)
            {
                Share share = mCollections.get(i);
                if (cid == share.getCid())
                {
                    int c = share.getComment();
                    if (event.isAdd())
                    {
                        c++;
                    }
                    else
                    {
                        c--;
                        if (c < 0)
                        {
                            c = 0;
                        }
                    }
                    share.setComment(c);
                    refreshCollections();
                    break;
                }
            }
        }
    }

    /**
     * False until setIndex has recorded a position, then true for every first visible position
     * below it.
     */
    final boolean getIsShow(int position)
    {
        return index >= 0 && position > index;
    }

    /**
     * Keeps only the first recorded position; nothing resets it.
     */
    final void setIndex(int position)
    {
        if (index < 0)
        {
            index = position;
        }
    }

    /**
     * Value -1 means the header has not yet been scrolled past the threshold.
     */
    private int index = -1;
}
