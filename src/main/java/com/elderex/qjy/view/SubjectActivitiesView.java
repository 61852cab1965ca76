/*
 * Shows a subject's banner, name and description as a list header above a paged list of its
 * activities, and fades the title bar in as the banner scrolls away. setupView first sizes the
 * banner and loads the back icons. The host's 999 result then carries the Intent whose subject id
 * starts inits, which wires the list and asks for the detail (code 95). A detail reply or failure
 * triggers the first list request (code 96), and later pull-down and load-more gestures reuse that
 * request with the mMaxId and mMinId cursors. mIsRequesting and mIsPullDownToRefresh are shared
 * between sender and reply handlers, so only one list request runs at a time.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetSubjectActivitiesList;
import com.elderex.qjy.data.req.GetSubjectDetail;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Subject;
import com.elderex.qjy.data.res.SubjectActivities;
import com.elderex.qjy.view.adapter.ActivitiesAdapter_New;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubjectActivitiesView extends BaseFloatTitleView implements RetryListener{

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    ListView mLv;

    private ActivitiesAdapter_New mAdapter;

    // header
    private View mHeaderView;
    private ImageView mIvImage;
    private TextView mTvName;
    private TextView mTvDesc;
    // footer
    private View mFooterView;
    /**
     * True while the empty-list footer is attached; guards against adding or removing it twice.
     */
    private boolean mHadAddFooterView;

    private List<ActivityInfo> mActivities = new ArrayList<ActivityInfo>();
    /**
     * Set when the detail reply arrives. With an empty list, it decides whether a list failure
     * shows the full error page or only a toast.
     */
    private boolean mHasSubject;
    int mSubjectId;
    /**
     * Direction of the list request in flight, read by onResult and onError to pick the spinner to
     * stop and where new rows go.
     */
    boolean mIsPullDownToRefresh;
    /**
     * 是否有活动列表请求未返回
     */
    boolean mIsRequesting;
    /**
     * Largest and smallest activity ids received so far. 0 means none yet, so the first request
     * sends no operate or id.
     */
    int mMaxId;
    int mMinId;

    private Handler mHandler = new Handler();

    private int mBannerWidth;
    /**
     * Half the screen width, set in setupView; also the scroll range used to fade the title bar.
     */
    int mBannerHeight;

    int mTitleBarHeight;

    private Drawable mWhiteBack;
    private Drawable mBlueBack;

    private TextView mTvBack;

    /**
     * True while the blue back icon is shown; starts false to match the white icon set in
     * setupView.
     */
    boolean mIsDeep;
    /**
     * Last alpha applied to the title bar; starts at 0.
     */
    private int mAlpha;
    /**
     * First visible list position recorded when the bar first reached full tint; -1 until then,
     * and it is set only once.
     */
    private int index = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_subject;
    }

    public SubjectActivitiesView(AbsActivity activity) {
        super(activity);
    }

    /**
     * Both directions run after a 500 ms delay. Only one request is pending at a time, and the
     * direction flag is stored when it is sent, so the response is handled for that request.
     */
    final void getSubjectActivitiesList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A request is already pending, so this gesture only stops its own spinner and
                // sends nothing.
                if (mIsRequesting) {
                    if (isPullDownToRefresh) {
                        mRlv.setRefreshing(false);
                    } else {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetSubjectActivitiesList req = new GetSubjectActivitiesList();
                req.setSubjectId(mSubjectId);
                // Page size of 18 rows for every list request.
                req.setCount(18);
                if (isPullDownToRefresh) {
                    // 下拉
                    if (mMaxId > 0) {
                        req.setOperate("update");
                        req.setId(mMaxId);
                    }
                } else {
                    // 上拉
                    if (mMinId > 0) {
                        req.setOperate("history");
                        req.setId(mMinId);
                    }
                }
                // The reply comes back to onResult or onError under code 96.
                request(96, req);
            }
        }, 500L);
    }

    private void getSubjectDetail() {
        GetSubjectDetail req = new GetSubjectDetail();
        req.setSubjectId(mSubjectId);
        request(95, req);
    }

    private void inits() {
        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getSubjectActivitiesList(true);
            }
        });
        mRlv.setOnLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                getSubjectActivitiesList(false);
            }
        });
        // Fades the title bar in as the banner scrolls out of view
        mRlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offset is how far the first visible row has moved above the list top. Before
                // bannerHeight - titleBarHeight the alpha grows linearly: with a 540 banner and a
                // 144 bar the range is 396, so an offset of 198 gives 198*204/396 = 102. Past that
                // range the bar gets the full 204 (0xcc).
                int color = 0;
                View c = mLv.getChildAt(0);
                if (c != null) {
                    int top = c.getTop();
                    int firstVisiblePosition = mLv.getFirstVisiblePosition();
                    int offset = -top;
                    // The offset only measures the first visible child, so it drops again once
                    // later rows reach the top; index and getIsShow keep the bar tinted for those
                    // rows.
                    if (offset >= mBannerHeight - mTitleBarHeight) {
                        color = 204;
                        setTitleBarBackgroundColor(color);
                        setIndex(firstVisiblePosition);
                    } else {
                        boolean show = getIsShow(firstVisiblePosition);
                        if (show) {
                            color = 204;
                            setTitleBarBackgroundColor(color);
                        } else {
                            if (offset > 0) { // 其实, 这个是处理回到顶部时的.
                                color = offset * 204 / (mBannerHeight - mTitleBarHeight);
                            }
                            setTitleBarBackgroundColor(color);
                        }
                    }
                }
            }
        });

        mRlv.attachListView(mLv);

        // mActivities is changed in place later, and refreshActivities only notifies the adapter.
        mAdapter = new ActivitiesAdapter_New(mActivity, mActivities, R.layout.item_activity_new, "list");
        mLv.setAdapter(mAdapter);

        mHeaderView = View.inflate(mActivity, R.layout.activity_subject_header, null);
        mIvImage = (ImageView) mHeaderView.findViewById(R.id.iv);
        mTvName = (TextView) mHeaderView.findViewById(R.id.tv1);
        mTvDesc = (TextView) mHeaderView.findViewById(R.id.tv3);
        // Uses sizes from setupView, so setupView must run before inits; the banner fills the
        // screen width at a 1:2 height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
        lp.width = mBannerWidth;
        lp.height = mBannerHeight;
        mIvImage.setLayoutParams(lp);

        // Built here but attached only when a pull-down returns no rows and the list is still
        // empty.
        Drawable d = getResources().getDrawable(R.drawable.empty);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        mFooterView = View.inflate(mActivity, R.layout.view_empty, null);
        TextView tv = (TextView) mFooterView.findViewById(R.id.tv_empty);
        tv.setText("\u6682\u65e0\u6d3b\u52a8");
        tv.setCompoundDrawables(null, d, null, null);

        // Loading stays up until the detail reply arrives, or until a list reply arrives if the
        // detail failed.
        loading();
        getSubjectDetail();
    }

    final boolean getIsShow(int position) {
        // True only after index has been recorded and the position lies beyond it.
        return index >= 0 && position > index;
    }

    final void onBack() {
        mActivity.finish();
    }

    @Override
    public boolean onBackPressed() {
        onBack();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mActivities) {
            mActivities.clear();
            mActivities = null;
        }
    }

    private void refreshActivities() {
        mAdapter.notifyDataSetChanged();
    }

    private void refreshSubject(Subject subject) {
        ImageLoaderHelper.getInstance().display(
                ImageUrlBuilder.getSizedUrl(AppHelper.normalizeImageUrl(subject.getCover()), mBannerWidth, mBannerHeight),
                mIvImage);
        mTvName.setText(subject.getName());
        mTvDesc.setText(subject.getDesc());
    }

    final void setTitleBarBackgroundColor(int alpha) {
        // Redraws only on a change, so a first call with 0 leaves the setupView color in place.
        // The icon turns blue at 0xcc (204), the only full value onScroll sends.
        if (mAlpha != alpha) {
            setTbBackgroundColor(ColorUtils.getAlphaColor(alpha));
            mAlpha = alpha;
            if (mAlpha < 0xcc) {
                setIcon(false);
            } else {
                setIcon(true);
            }
        }
    }

    private void setIcon(boolean isDeep) {
        // Swaps the drawable only when the state actually changes.
        if (mIsDeep != isDeep) {
            mIsDeep = isDeep;
            if (!mIsDeep) { // 无色
                mTvBack.setCompoundDrawables(mWhiteBack, null, null, null);
            } else { // 有色
                mTvBack.setCompoundDrawables(mBlueBack, null, null, null);
            }
        }
    }

    final void setIndex(int firstVisiblePosition) {
        // Only the first full-tint position is kept; later calls are ignored.
        if (index < 0) {
            index = firstVisiblePosition;
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        super.onError(requestCode, error);
        switch (requestCode) {
        // A detail failure still loads the list, so activities can show without the header.
        case 95:
            getSubjectActivitiesList(true);
            break;

        case 96:
            mIsRequesting = false;
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }

            // With neither header nor rows, the full error page is shown under code 95, so a retry
            // reloads the detail; otherwise only a toast appears.
            if (!mHasSubject && ListUtil.isEmpty(mActivities)) {
                loadError(95, error.getCode(), this);
            } else {
                ToastUtil.showBottomToast(mActivity, error.getCause());
            }
            break;
        }
    }

    @Override
    protected void onResult(int requestCode, DataResponse res) {
        switch (requestCode) {
        case 95:
            // The header is added only after a detail reply, so it never appears over a failed
            // detail.
            mHasSubject = true;
            mLv.addHeaderView(mHeaderView);
            // The first list page is requested only after the detail has been answered.
            getSubjectActivitiesList(true);
            cancelLoading();
            refreshSubject((Subject) res.getData());
            break;

        case 96:
            mIsRequesting = false;
            SubjectActivities subjectActivities = ((SubjectActivities) res.getData());
            int minId = subjectActivities.getMinId();
            int maxId = subjectActivities.getMaxId();
            List<ActivityInfo> activities = subjectActivities.getActivities();
            // Cursors advance only on non-empty pages. For example, mMaxId 50 with a reply maxId
            // of 62 becomes 62, and an mMinId of 0 takes the reply's minId.
            if (!ListUtil.isEmpty(activities)) {
                if (maxId > mMaxId) {
                    mMaxId = maxId;
                }
                if (0 == mMinId || minId < mMinId) {
                    mMinId = minId;
                }

                // Pull-down rows are newer and go on top; load-more rows are older and are
                // appended. The first page is also a pull-down into the empty list.
                if (mIsPullDownToRefresh) {
                    mActivities.addAll(0, activities);
                } else {
                    mActivities.addAll(activities);
                }

                if (mHadAddFooterView) {
                    mHadAddFooterView = false;
                    mLv.removeFooterView(mFooterView);
                }
                // When the detail failed, this list reply is what clears the loading state.
                if(!mHasSubject){
                    cancelLoading();
                }
                refreshActivities();
            } else {
                // An empty pull-down on an empty list shows the empty footer; an empty load-more
                // shows a toast instead.
                if (mIsPullDownToRefresh) {
                    if (ListUtil.isEmpty(mActivities)) {
                        if(!mHasSubject){
                            cancelLoading();
                        }
                        if (!mHadAddFooterView) {
                            mHadAddFooterView = true;
                            mLv.addFooterView(mFooterView);
                        }
                    }
                } else {
                    ToastUtil.showBottomToast(mActivity, "\u6ca1\u6709\u66f4\u591a\u6d3b\u52a8\u4e86");
                }
            }
            // Stops the spinner for the direction that was actually sent.
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }
            break;

        case 999:
            // Falls back to -1 when the extra is missing.
            mSubjectId = ((Intent) res.getData()).getIntExtra("key_subject_id", -1);
            inits();
            break;
        }
    }

    @Override
    public void onRetry(int requestCode) {
        // Always reloads the detail, whatever the code; its reply or error then goes on to the
        // list.
        getSubjectDetail();
    }

    @Override
    protected void setupView() {
        super.setupView();
        mBannerWidth = ScreenUtils.getScreenWidth(mActivity);
        // For example, a 1080 px screen gives a 540 px banner.
        mBannerHeight = mBannerWidth / 2;// 1:2
        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.lbar_height);

        mWhiteBack = getResources().getDrawable(R.drawable.back);
        mWhiteBack.setBounds(0, 0, mWhiteBack.getMinimumWidth(), mWhiteBack.getMinimumHeight());
        mBlueBack = getResources().getDrawable(R.drawable.back_blue);
        mBlueBack.setBounds(0, 0, mBlueBack.getMinimumWidth(), mBlueBack.getMinimumHeight());
        
        mTvBack = getTbLeft();
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                onBack();
            }
        });
        // Starts white, matching mIsDeep false and the untinted bar.
        mTvBack.setCompoundDrawables(mWhiteBack, null, null, null);
        setTbBackgroundColor(getResources().getColor(R.color.fe));
    }
}
