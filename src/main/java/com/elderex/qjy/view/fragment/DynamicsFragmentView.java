/*
 * Shows the comments addressed to the user in a refreshable list, under a header that summarizes
 * new fans, new praise and the latest official message. lazyLoad builds the header, wires
 * pull-to-refresh and load-more, registers on EventBus and calls getLatest. getLatest redraws the
 * header from NotificationState and asks for the newest comments. getCommentsForMe sends request
 * 43 through a Handler, and onResult merges each page into mComments while widening the
 * mBeginTime/mEndTime cursors used for later pages. StateValue events redraw the header, and
 * onDestroy unregisters and drops pending runnables.
 */
package com.elderex.qjy.view.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.StateValue;
import com.elderex.qjy.common.event.ToggleValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.NotificationState;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetCommentsForMe;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.CommentsForMe;
import com.elderex.qjy.data.res.LatestFans;
import com.elderex.qjy.data.res.LatestNotification;
import com.elderex.qjy.data.res.LatestOfficialMessage;
import com.elderex.qjy.data.res.LatestPraise;
import com.elderex.qjy.view.adapter.CommentsForMeAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shared view object for a fragment: the fragment supplies mActivity and the request machinery
 * through BaseFragmentView, and answers to request 43 come back through onResult or onError.
 */
public class DynamicsFragmentView extends BaseFragmentView implements View.OnClickListener {

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    private ListView mLv;
    private RelativeLayout mRlNewFans;
    private RelativeLayout mRlNewBelaud;
    private PortraitView mIvUserPortraitViewFans;
    private PortraitView mIvUserPortraitViewBelaud;
    private TextView mTvCountFans;
    private TextView mTvCountBelaud;
    private LinearLayout mLlNewFans;
    private LinearLayout mLlNewBelaud;
    private ImageView mIvArrowFans;
    private ImageView mIvArrowBelaud;
    private LinearLayout mLlOfficialNews;
    private TextView mTvTitle;
    private TextView mTvOfficialMessage;
    private TextView mTvTime;

    /**
     * The adapter is built on this same list instance, so onResult changes it in place and then
     * calls notifyDataSetChanged to show the change.
     */
    private List<Comment> mComments = new ArrayList<>();
    private CommentsForMeAdapter mAdapter;
    /**
     * Runs the delayed request runnables; onDestroy removes everything still queued on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Oldest time across all pages received so far, sent as the "history" cursor for load-more; 0
     * means no page has arrived yet.
     */
    long mBeginTime;
    /**
     * Newest time across all pages received so far, sent as the "update" cursor for pull-down; 0
     * means no page has arrived yet.
     */
    long mEndTime;
    boolean mIsPullDownToRefresh;
    boolean mIsRequesting;

    public DynamicsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    /**
     * Pull-down requests run on the next Handler turn, while load-more waits 500 ms. Until a
     * non-empty page has set a cursor, the request carries no time or type.
     */
    final void getCommentsForMe(final boolean isPullDownRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only one request is pending at a time. The flag is set when the request is sent,
                // not when it is scheduled, and onResult and onError read it to decide prepend
                // versus append and which indicator to stop, so they follow that request.
                if (mIsRequesting) {
                    if (isPullDownRefresh) {
                        mRlv.setRefreshing(false);
                    } else {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownRefresh;

                GetCommentsForMe req = new GetCommentsForMe();
                // Asks for 18 comments per page.
                req.setCount(18);
                // Example: after a first page with beginTime 1000 and endTime 2000, a pull-down
                // sends time 2000 with "update", and a load-more sends time 1000 with "history".
                if (isPullDownRefresh) {
                    if (mEndTime > 0) {
                        req.setTime(mEndTime);
                        req.setType("update");
                    }
                } else {
                    if (mBeginTime > 0) {
                        req.setTime(mBeginTime);
                        req.setType("history");
                    }
                }

                // The id 43 is what onResult and onError switch on to recognize this answer.
                request(43, req);
            }
        }, isPullDownRefresh ? 0 : 500);
    }

    /**
     * Waits 500 ms, then redraws the header and queues a pull-down comments request. Both the
     * swipe-refresh listener and lazyLoad use this path.
     */
    final void getLatest() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLatestNotification();
                getCommentsForMe(true);
            }
        }, 500);
    }

    final void getLatestNotification() {
        refreshLatestNotification();
    }

    /**
     * Fills the header fields that the refresh methods write to. lazyLoad calls this before
     * setAdapter, which older platform versions need before addHeaderView takes effect.
     */
    private void initListViewHeader() {
        View headerView = View.inflate(mActivity, R.layout.fragment_dynamics_listview_header, null);
        mRlNewFans = (RelativeLayout) headerView.findViewById(R.id.rl_new_fans);
        mRlNewFans.setOnClickListener(this);
        mIvArrowFans = (ImageView) headerView.findViewById(R.id.iv_new_fans_arrow);
        mLlNewFans = (LinearLayout) headerView.findViewById(R.id.ll_fans);
        mTvCountFans = (TextView) headerView.findViewById(R.id.tv_count_fans);
        mIvUserPortraitViewFans = (PortraitView) headerView.findViewById(R.id.iv_portrait_fans);
        mRlNewBelaud = (RelativeLayout) headerView.findViewById(R.id.rl_new_belaud);
        mRlNewBelaud.setOnClickListener(this);
        mIvArrowBelaud = (ImageView) headerView.findViewById(R.id.iv_new_belaud_arrow);
        mLlNewBelaud = (LinearLayout) headerView.findViewById(R.id.ll_belaud);
        mTvCountBelaud = (TextView) headerView.findViewById(R.id.tv_count_belaud);
        mIvUserPortraitViewBelaud = (PortraitView) headerView.findViewById(R.id.iv_portrait_belaud);
        // official messages
        mLlOfficialNews = (LinearLayout) headerView.findViewById(R.id.ll_official_news);
        mLlOfficialNews.setOnClickListener(this);
        mTvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        mTvOfficialMessage = (TextView) headerView.findViewById(R.id.tv_official_message);
        mTvTime = (TextView) headerView.findViewById(R.id.tv_time);

        mLv.addHeaderView(headerView);
    }

    private void refreshCommentsForMe() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no stored notification, the header keeps whatever it showed before.
     */
    private void refreshLatestNotification() {
        LatestNotification notification = NotificationState.getNotification();
        if (notification != null) {
            refreshNewFans(notification.getFans());
            refreshNewBelaud(notification.getPraise());
            refreshOfficialMessage(notification.getNotification());
        }
    }

    /**
     * A positive count shows the count and the praiser's portrait and hides the arrow. A zero
     * count or a null praise reverses that.
     */
    private void refreshNewBelaud(LatestPraise praise) {
        if (praise != null) {
            int count = praise.getCount();
            if (count > 0) {
                mLlNewBelaud.setVisibility(View.VISIBLE);
                mIvArrowBelaud.setVisibility(View.GONE);
                mTvCountBelaud.setText(String.valueOf(count));
                // The portrait URL is normalized, turned into its square variant and drawn as a
                // circle inside the PortraitView.
                ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(praise.getPortrait())), mIvUserPortraitViewBelaud.getPortraitImageView());
                mIvUserPortraitViewBelaud.resizeMasterIcon();
                mIvUserPortraitViewBelaud.setMaster(praise.getMaster());
            } else {
                mLlNewBelaud.setVisibility(View.GONE);
                mIvArrowBelaud.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNewBelaud.setVisibility(View.GONE);
            mIvArrowBelaud.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as refreshNewBelaud, applied to the fans row.
     */
    private void refreshNewFans(LatestFans fans) {
        if (fans != null) {
            int count = fans.getCount();
            if (count > 0) {
                mLlNewFans.setVisibility(View.VISIBLE);
                mIvArrowFans.setVisibility(View.GONE);
                mTvCountFans.setText(String.valueOf(count));
                ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(fans.getPortrait())), mIvUserPortraitViewFans.getPortraitImageView());
                mIvUserPortraitViewFans.resizeMasterIcon();
                mIvUserPortraitViewFans.setMaster(fans.getMaster());
            } else {
                mLlNewFans.setVisibility(View.GONE);
                mIvArrowFans.setVisibility(View.VISIBLE);
            }
        } else {
            mLlNewFans.setVisibility(View.GONE);
            mIvArrowFans.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null message leaves the official-news row as it was rather than hiding it.
     */
    private void refreshOfficialMessage(LatestOfficialMessage messages) {
        if (messages != null) {
            mLlOfficialNews.setVisibility(View.VISIBLE);
            String title = messages.getTitle();
            // An empty title keeps the previous text in mTvTitle, while the alert and the time are
            // always overwritten.
            if (!StringUtil.isEmpty(title)) {
                mTvTitle.setText(title);
            }
            mTvOfficialMessage.setText(messages.getAlert());
            // The message time is shown relative to now through FormatUtils.
            mTvTime.setText(FormatUtils.formatRelativeTime(messages.getNtime()));
        }
    }

    /**
     * Fetches comments only when NotificationState reports that there are any.
     */
    public void afterInit() {
        if (NotificationState.hasComments()) {
            getCommentsForMe(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    /**
     * Setup runs in order: header, listeners, list attachment, adapter, EventBus registration and
     * the first load.
     */
    public void lazyLoad() {
        initListViewHeader();

        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLatest();
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getCommentsForMe(false);
            }
        });

        mLv.setFocusable(false);
        // Links the refresh layout to the list so that scrolling can trigger its load-more
        // callback.
        mRlv.attachListView(mLv);
        mAdapter = new CommentsForMeAdapter(mActivity, mComments, R.layout.comment_given_tmpl);
        mLv.setAdapter(mAdapter);

        // Registration is what routes StateValue events to onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);

        getLatest();
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after a previous one are dropped, so a double tap cannot open a
        // screen twice.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_new_fans:
                ActivityNavigator.openNewFans(mActivity);
                break;
            case R.id.rl_new_belaud:
                ActivityNavigator.openBelaud(mActivity);
                break;
            case R.id.ll_official_news:
                ActivityNavigator.openOfficialMessages(mActivity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mComments != null) {
            mComments.clear();
            mComments = null;
        }
        EventBus.getDefault().unregister(this);
        // Removes queued runnables so that no request is sent after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onError(int requestId, ErrorBean err) {
        switch (requestId) {
            case 43:
                mIsRequesting = false;
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }
                break;
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so the header
     * views can be changed directly.
     */
    public void onEventMainThread(StateValue value) {
        refreshLatestNotification();
    }

    @Override
    protected void onResult(int requestId, DataResponse response) {
        switch (requestId) {
            case 43: {
                mIsRequesting = false;
                CommentsForMe data = (CommentsForMe) response.getData();
                List<Comment> comments = data.getComments();

                if (!ListUtil.isEmpty(comments)) {
                    long beginTime = data.getBeginTime();
                    long endTime = data.getEndTime();

                    // Example: when mBeginTime is 0, a page starting at 1000 sets it to 1000. A
                    // later page starting at 800 lowers it to 800, and one starting at 1200 leaves
                    // it at 800.
                    if (0 == mBeginTime || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }

                    // mEndTime only grows, so an older page never moves the update cursor
                    // backward.
                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    // Pull-down pages hold newer comments and go to the front; load-more pages go
                    // to the end.
                    if (mIsPullDownToRefresh) {
                        mComments.addAll(0, comments);
                    } else {
                        mComments.addAll(comments);
                    }

                    refreshCommentsForMe();
                } else {
                    // An empty load-more page shows a toast saying there are no more comments,
                    // while an empty pull-down page is silent.
                    if (!mIsPullDownToRefresh) {
                        ToastUtil.showBottomToast(mActivity, "没有更多评论了");
                    }
                }

                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                    // A ToggleValue(false) is posted after each successful pull-down, whether or
                    // not it returned comments.
                    EventBus.getDefault().post(new ToggleValue(false));
                } else {
                    mRlv.setLoading(false);
                }
                break;
            }
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
    }
}
