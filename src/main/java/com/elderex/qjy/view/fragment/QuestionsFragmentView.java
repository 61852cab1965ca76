/*
 * Shows a pull-to-refresh list of questions under a banner header and pages it with two time
 * cursors kept across responses. Pull-down and load-more both go through getQuestionsList, which
 * sends request action 49 after a delay. onResult merges each page into the shared mQuestions list
 * and moves the cursors. onError stops the spinner and shows a retry panel if nothing is listed
 * yet, and that panel calls back into onRetry. Comment-count events from EventBus update the
 * matching question in place, and onDestroyView unregisters, drops pending posts and releases the
 * list.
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
import com.elderex.qjy.common.event.CommentCountEvent;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetQuestionsList;
import com.elderex.qjy.data.res.Question;
import com.elderex.qjy.data.res.Questions;
import com.elderex.qjy.view.adapter.QuestionsAdapter;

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
 * 问答界面
 *
 */
public class QuestionsFragmentView extends BaseFragmentView implements RetryListener {

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    private ListView mLv;
    /**
     * mLlTip holds the loading and error panels, which are shown in place of mRlv; loading,
     * cancelLoading, loadError and customMsg each set all four visibilities together.
     */
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    @ViewInject(id = R.id.ll_loading)
    private LinearLayout mLlLoading;
    @ViewInject(id = R.id.ll_error)
    private LinearLayout mLlError;
    @ViewInject(id = R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewInject(id = R.id.tv_erorr_tip)
    private TextView mTvErrorTip;
    @ViewInject(id = R.id.tv_retry)
    private TextView mTvRetry;

    private QuestionsAdapter mAdapter;
    /**
     * The adapter is built over this same list, so additions and count edits show only after
     * notifyDataSetChanged; onDestroyView sets it to null.
     */
    private List<Question> mQuestions = new ArrayList<>();

    /**
     * 是否是下拉刷新
     */
    boolean mIsPullDownToRefresh;
    /**
     * 上拉加载更多需要的开始时间
     */
    long mBeginTime;
    /**
     * 下拉刷新需要的结束时间
     */
    long mEndTime;

    /**
     * 是否有问答请求未返回
     */
    boolean mIsRequesting;

    /**
     * Delays both requests and retries by 500 ms; onDestroyView removes every pending post from
     * it.
     */
    Handler mHandler = new Handler();

    public QuestionsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_questions;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Pull-down asks for items newer than mEndTime.
        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQuestionsList(true);
            }

        });
        // Load-more asks for items older than mBeginTime.
        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getQuestionsList(false);
            }
        });
        View header = View.inflate(mActivity, R.layout.view_header_banner, null);
        // A header row needs AbsListView.LayoutParams; its height is fixed at the dp_200
        // dimension.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_200)));
        mLv.addHeaderView(header);

        mRlv.attachListView(mLv);

        mAdapter = new QuestionsAdapter(mActivity, mQuestions, R.layout.item_questions);
        mLv.setAdapter(mAdapter);
        // Registration lets onEventMainThread receive CommentCountEvent; onDestroyView
        // unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
        loading();
        // The first load runs as a pull-down with both cursors at 0, so the request carries no
        // type or time.
        getQuestionsList(true);
    }

    /**
     * 获取问和答
     *
     * @param isPullDownToRefresh 是否是下拉
     */
    final void getQuestionsList(final boolean isPullDownToRefresh) {
        // The request is posted 500 ms later. Only one request is pending at a time, and the mode
        // flag is written when it starts, so onResult and onError follow that request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While a request is outstanding, the gesture is dropped rather than queued, and
                // only the spinner that started it is stopped.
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
                GetQuestionsList req = new GetQuestionsList();
                // Each page asks for 18 questions.
                req.setCount(18);
                if (mIsPullDownToRefresh) {
                    // A cursor of 0 means nothing has loaded yet, so the request goes without type
                    // or time and fetches the default first page.
                    if (mEndTime > 0) {
                        req.setType("update");
                        req.setTime(mEndTime);
                    }
                } else {
                    if (mBeginTime > 0) {
                        req.setType("history");
                        req.setTime(mBeginTime);
                    }
                }
                // Action id 49 is the key that the onResult, onError and onRetry switches match
                // on.
                request(49, req);
            }
        }, 500);
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // cancelLoading also swaps the panels back to the list, so the first non-empty page hides
        // the loading panel.
        cancelLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onError(int actionId, ErrorBean error) {
        super.onError(actionId, error);
        switch (actionId) {
            case 49:
                // Clearing the flag lets the next gesture start a new request.
                mIsRequesting = false;
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }
                // The error panel replaces the list only when it is empty; otherwise the loaded
                // items stay and just the spinner stops.
                if (ListUtil.isEmpty(mQuestions)) {
                    loadError(actionId, error.getCode(), this);
                }
                break;
        }
    }

    @Override
    protected void onResult(int actionId, DataResponse data) {
        switch (actionId) {
            case 49:
                mIsRequesting = false;
                Questions questions = (Questions)data.getData();
                List<Question> newQuestions = questions.getQuestions();
                if (!ListUtil.isEmpty(newQuestions)) {
                    long beginTime = questions.getBeginTime();
                    long endTime = questions.getEndTime();
                    // The cursors only widen. For example, a first page with begin 100 and end 200
                    // sets 100 and 200. A later load-more page with begin 50 and end 99 moves
                    // mBeginTime to 50 and leaves mEndTime at 200.
                    if (0 == mBeginTime || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }
                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }
                    if (mIsPullDownToRefresh) {
                        // Newer items go in front and older ones are appended, keeping the list in
                        // the server's order.
                        mQuestions.addAll(0, newQuestions);
                    } else {
                        mQuestions.addAll(newQuestions);
                    }
                    refresh();
                } else {
                    // An empty pull-down shows a message panel with no retry, but only when
                    // nothing is listed; an empty load-more shows a toast instead.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mQuestions)) {
                            customMsg("暂无问答");
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多问答了");
                    }
                }
                // The spinner for the current mode is stopped on both the data and the empty
                // branch.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }
                break;
        }
    }

    /**
     * 评论数目变化刷新界面
     */
    public void onEventMainThread(CommentCountEvent event) {
        // The loop stops at the first question whose qid matches, and it redraws only when a match
        // is found.
        for (Question question : mQuestions) {
            if (event.getQid() == question.getQid()) {
                question.setCount(event.getCount());
                refresh();
                break;
            }
        }
    }

    protected void loading() {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
    }

    protected void cancelLoading() {
        mRlv.setVisibility(View.VISIBLE);
        mLlTip.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }

    /**
     * "05" and "08" both get the no_wifi icon with different strings; any other code gets
     * no_network and load_fail.
     */
    protected void loadError(final int actionId, String errorCode, final RetryListener listener) {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        if (StringUtil.isEqual("05", errorCode)) {
            mIvIcon.setImageResource(R.drawable.no_wifi);
            mTvErrorTip.setText(R.string.no_question);
        } else if (StringUtil.isEqual("08", errorCode)) {
            mIvIcon.setImageResource(R.drawable.no_wifi);
            mTvErrorTip.setText(R.string.load_fail_n);
        } else {
            mIvIcon.setImageResource(R.drawable.no_network);
            mTvErrorTip.setText(R.string.load_fail);
        }
        // Each call replaces the previous retry listener, so only the latest actionId is retried.
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are dropped; an accepted tap shows the loading panel and then calls
                // onRetry 500 ms later.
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
     * Unlike loadError, this panel hides the retry button, so the user cannot retry from it.
     */
    protected void customMsg(int ivIconResId, String msg) {
        mRlv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(ivIconResId);
        mTvErrorTip.setText(msg);
        mTvRetry.setVisibility(View.GONE);
    }

    protected void customMsg(String msg) {
        customMsg(R.drawable.no_wifi, msg);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first and then clearing the handler stops events and pending requests from
        // touching the list after it is nulled.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (null != mQuestions) {
            mQuestions.clear();
            mQuestions = null;
        }
    }

    @Override
    public void onRetry(int actionId) {
        switch (actionId) {
            case 49:
                getQuestionsList(true);
                break;
        }
    }
}
