/*
 * Shows recommended information items in a list: pulling down fetches newer items and loading more
 * fetches older ones, with a loading, empty or error panel shown in place of the list when needed.
 * setupView wires both gestures, shows the loading panel and makes the first request.
 * getRecommendInformations sends request 61 after a 500 ms delay, and its reply arrives in
 * onResult or onError, which read the shared mIsRequesting and mIsPullDownToRefresh flags.
 * mBeginTime and mEndTime hold the widest time window received so far and act as paging cursors. A
 * CommentChangedEvent adjusts one item's comment count in place.
 */
package com.elderex.qjy.view.fragment;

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
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetRecommendInformations;
import com.elderex.qjy.data.res.InformationDesc;
import com.elderex.qjy.data.res.RecommendInformations;
import com.elderex.qjy.view.adapter.InformationsAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推荐资讯
 */
public class RecommendInformationsFragmentView extends BaseFragmentView implements RetryListener {
    /**
     * mLv holds the items and mRlv supplies the refresh and load-more gestures; mLlTip holds the
     * loading and error panels that replace mRlv while no list is shown.
     */
    @ViewInject(id = R.id.lv)
    private ListView mLv;
    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.ll_loading)
    private LinearLayout mLlLoading;
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    @ViewInject(id = R.id.ll_error)
    private LinearLayout mLlError;
    @ViewInject(id = R.id.tv_retry)
    private TextView mTvRetry;
    @ViewInject(id = R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewInject(id = R.id.tv_err_tip)
    private TextView mTvErrorTip;

    /**
     * Built over the mInformations instance itself, so edits to that list appear after
     * notifyDataSetChanged.
     */
    private InformationsAdapter mAdapter;

    /**
     * Never replaced, only added to in place, because the adapter keeps this same reference.
     */
    private List<InformationDesc> mInformations = new ArrayList<InformationDesc>();
    /**
     * Earliest begin time received; 0 means nothing has been received yet, so no "history" cursor
     * is sent.
     */
    long mBeginTime;
    /**
     * Latest end time received; 0 means no "update" cursor is sent yet.
     */
    long mEndTime;

    /**
     * Created with no looper argument, so it runs on the thread that builds this view; it carries
     * delayed requests and retries, and onDestroy clears it.
     */
    Handler mHandler = new Handler();

    public RecommendInformationsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_informations;
    }

    @Override
    protected void setupView() {
        super.setupView();

        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecommendInformations(true);
            }
        });
        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getRecommendInformations(false);
            }
        });

        // The spacer header is public_cell_space tall, which keeps the first item off the top
        // edge.
        View view = View.inflate(mActivity, R.layout.item_void_margin, null);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.public_cell_space)));
        mLv.addHeaderView(view);

        mRlv.attachListView(mLv);

        // The adapter gets the same list that onResult fills.
        mAdapter = new InformationsAdapter(mActivity, mInformations, R.layout.fragment_recommend_informations_item);
        mLv.setAdapter(mAdapter);

        // The first load goes through the refresh path; with both cursors at 0 the request carries
        // no type or time.
        loading();
        getRecommendInformations(true);

        // Registration comes last because the event handler calls refresh(), which needs mAdapter;
        // onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Only "information" events count, and only the first item with a matching id changes.
     * Example: a count of 3 becomes 4 on increase; a count of 0 stays 0 on decrease.
     */
    public void onEventMainThread(CommentChangedEvent event) {
        if (StringUtil.isEqual("information", event.getType())) {
            for (InformationDesc info : mInformations) {
                if (event.getInfoId() == info.getInfoId()) {
                    int comment = info.getComment();
                    if (event.isIncrease()) {
                        comment = comment + 1;
                    } else {
                        comment = (comment - 1) < 0 ? 0 : comment - 1;
                    }
                    info.setComment(comment);
                    refresh();
                    break;
                }
            }
        }
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * mIsPullDownToRefresh records the kind of the request in flight so the reply knows whether to
     * prepend or append and which spinner to stop.
     */
    boolean mIsPullDownToRefresh;
    boolean mIsRequesting;

    @Override
    protected void onResult(int actionId, DataResponse response) {
        switch (actionId) {
            case 61:
                mIsRequesting = false;
                RecommendInformations recommendInformations = (RecommendInformations) response.getData();
                List<InformationDesc> informationses = recommendInformations.getInfos();
                if (!ListUtil.isEmpty(informationses)) {
                    long beginTime = recommendInformations.getBeginTime();
                    long endTime = recommendInformations.getEndTime();
                    // Widens the window at both ends. Example: begin 1000 and end 2000, then a
                    // history page with begin 500 and end 990 gives begin 500, end 2000.
                    if (mBeginTime == 0 || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }
                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    // Newer items from a refresh go on top, and older items from load-more go at
                    // the bottom.
                    if (mIsPullDownToRefresh) {
                        mInformations.addAll(0, informationses);
                    } else {
                        mInformations.addAll(informationses);
                    }
                    cancelLoading();
                    refresh();
                } else if (mIsPullDownToRefresh) {
                    if (ListUtil.isEmpty(mInformations)) {
                        customMsg("暂无资讯");
                    }
                } else {
                    ToastUtil.showBottomToast(mActivity, "没有更多资讯了");
                }
                // Stops only the spinner that matches the request's kind.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(int actionId, ErrorBean errorBean) {
        super.onError(actionId, errorBean);

        switch (actionId) {
            case 61:
                mIsRequesting = false;
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }
                // An error replaces the view with the error panel only when the list is empty;
                // otherwise the items stay and only the spinner stops.
                if (ListUtil.isEmpty(mInformations)) {
                    loadError(actionId, errorBean.getCode(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry(int actionId) {
        switch (actionId) {
            case 61:
                getRecommendInformations(true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载错误提示.
     */
    private void loadError(final int actionId, String code, final RetryListener listener) {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        if (StringUtil.isEqual("05", code)) {
            mIvIcon.setImageResource(R.drawable.icon_void);
            mTvErrorTip.setText(R.string.out_of_date);
        } else if (StringUtil.isEqual("08", code)) {
            mIvIcon.setImageResource(R.drawable.icon_void);
            mTvErrorTip.setText(R.string.repeated_login);
        } else {
            mIvIcon.setImageResource(R.drawable.icon_error);
            mTvErrorTip.setText(R.string.error_tip);
        }
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled taps are dropped. Otherwise the loading panel shows at once and
                // onRetry runs 500 ms later on mHandler, so onDestroy also cancels a pending
                // retry.
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                if (null != listener) {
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

    /**
     * 显示页面加载.
     */
    final void loading() {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
    }

    /**
     * 取消页面加载.
     */
    private void cancelLoading() {
        mRlv.setVisibility(View.VISIBLE);
        mLlTip.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }

    /**
     * Both gestures and retries come here. The 500 ms delay puts the mIsRequesting check and the
     * request itself on mHandler.
     */
    final void getRecommendInformations(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only one request is pending at a time. This flag is set inside the delayed
                // runnable, just before the request goes out, so onResult and onError read the kind
                // of that request.
                if (mIsRequesting) {
                    // A busy call still stops its own gesture's spinner, or that spinner would
                    // keep turning with no reply to stop it.
                    if (isPullDownToRefresh) {
                        mRlv.setRefreshing(false);
                    } else {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetRecommendInformations param = new GetRecommendInformations();
                // Page size is 18. Refresh sends "update" with mEndTime, and load-more sends
                // "history" with mBeginTime, each only once that cursor is above 0.
                param.setCount(18);
                if (isPullDownToRefresh) {
                    if (mEndTime > 0) {
                        param.setType("update");
                        param.setTime(mEndTime);
                    }
                } else {
                    if (mBeginTime > 0) {
                        param.setType("history");
                        param.setTime(mBeginTime);
                    }
                }
                request(61, param);
            }
        }, 500);
    }

    /**
     * Removing every callback stops a delayed request or retry from running after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Same layout as loadError but with a caller-chosen icon and text and no retry button.
     */
    private void customMsg(int rid, String str) {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(rid);
        mTvErrorTip.setText(str);
        mTvRetry.setVisibility(View.GONE);
    }

    /**
     * Uses icon_void for plain messages such as the empty-list text.
     */
    private void customMsg(String str) {
        customMsg(R.drawable.icon_void, str);
    }
}
