/*
 * Shows a paged, pull-to-refresh list of the user's new followers and lets the user follow or
 * unfollow each one. setupView wires the refresh and load-more listeners and starts the first
 * fetch. Every fetch goes through getNewFansList, which sends request 45 after a delay; onResult
 * and onError for that code merge the page into mFans and stop the matching spinner. A follow
 * toggle from the adapter goes through onAttention and request 23. On success the change is
 * broadcast as an IntBoolPair, which this view also receives in onEventMainThread to update its
 * own rows.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.FlagValue;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetNewFansList;
import com.elderex.qjy.data.res.Fans;
import com.elderex.qjy.data.res.NewFans;
import com.elderex.qjy.view.adapter.NewFansAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewFansView extends BaseFloatTitleView implements AttentionListener, RetryListener {
    @ViewInject(id = R.id.rlvTravel)
    private RefreshListView mRlv;

    @ViewInject(id = R.id.lvNearby)
    private ListView mLv;

    /**
     * Loaded fans in display order: pull-down pages are inserted at the front and load-more pages
     * are appended at the end.
     */
    private List<Fans> mFans = new ArrayList<Fans>();

    private NewFansAdapter mAdapter;

    private Handler mHandler = new Handler();

    /**
     * Smallest beginTime of any non-empty page received so far, 0 until the first one arrives;
     * sent as the "history" cursor for load-more.
     */
    long mBeginTime;

    /**
     * Largest endTime of any non-empty page received so far, 0 until the first one arrives; sent
     * as the "update" cursor on pull-down.
     */
    long mEndTime;

    /**
     * Direction of the most recently sent fetch, set when the delayed request fires. The result
     * and error handlers read it to decide between prepend and append and to pick which spinner to
     * stop.
     */
    boolean mIsPullDownToRefresh;

    private Dialog mLoadingDialog;

    /**
     * Target and new state of the pending follow request, kept so the success handler of request
     * 23 can broadcast them.
     */
    private int mFriendId;

    private boolean mIsAttention;

    public NewFansView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.tpl_refresh_lv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mRlv = null;
        mLv = null;
        mFans = null;
        mAdapter = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {
            case 23: {
                DialogFactory.dismissDialog(mLoadingDialog);

                // Posting the pair, instead of editing mFans here, lets this view (registered on
                // the bus in setupView) update the matching rows in onEventMainThread, along with
                // any other subscriber.
                EventBus.getDefault().post(new IntBoolPair(mFriendId, mIsAttention));
                break;
            }

            case 45: {
                NewFans newFans = (NewFans) response.getData();

                List<Fans> fans = newFans.getFans();

                if (!ListUtil.isEmpty(fans)) {
                    long beginTime = newFans.getBeginTime();

                    long endTime = newFans.getEndTime();

                    // Bounds only ever widen. Example: with mBeginTime 100 and mEndTime 200, a
                    // load-more page spanning 50 to 99 lowers mBeginTime to 50 and leaves mEndTime
                    // at 200. The 0 test lets the first page set the lower bound.
                    if (0 == mBeginTime || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }

                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    if (mIsPullDownToRefresh) {
                        EventBus.getDefault().post(new FlagValue(false));
                        mFans.addAll(0, fans);
                    } else {
                        mFans.addAll(fans);
                    }

                    refresh();
                } else {
                    // An empty pull-down shows the empty-list message only if nothing is loaded
                    // yet. An empty load-more means no older items are left.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mFans)) {
                            customMsg("还没有人关注你");
                        }

                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多关注了");
                    }
                }

                // Only one spinner is cleared, chosen by the direction of the request that
                // produced this response.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                break;
            }
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        super.onError(requestCode, error);

        switch (requestCode) {
            case 23: {
                DialogFactory.dismissDialog(mLoadingDialog);

                AppHelper.showMessageIfNeeded(mActivity, error);
                break;
            }

            case 45: {
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                // If items are already on screen, a failure leaves them in place; only an empty
                // list is replaced by the error view, whose retry calls onRetry.
                if (ListUtil.isEmpty(mFans)) {
                    loadError(requestCode, error.getCode(), this);
                }

                break;
            }
        }
    }

    @Override
    public void onRetry(int requestCode) {
        switch (requestCode) {
            // A retry restarts as a pull-down. While mEndTime is still 0, that is a plain
            // first-page request.
            case 45:
                getNewFansList(true);
                break;
        }
    }

    /**
     * 关注好友或取消关注好友
     *
     * @param index      关注的数据的索引
     * @param attention  [true]关注 [false]取消关注
     * @param friendId   好友id
     */
    @Override
    public void onAttention(int index, boolean attention, int friendId) {
        mFriendId = friendId;
        mIsAttention = attention;

        // Kept in a field so that both the success and the error handler of request 23 can dismiss
        // it.
        mLoadingDialog = DialogFactory.createMessageDialog(mActivity,
                attention ? "关注中..." : "取消关注中...");

        attentionUser();
    }

    private void attentionUser() {
        AttentionUser req = new AttentionUser();

        req.setFriend(mFriendId);
        req.setType(mIsAttention ? "add" : "remove");

        request(23, req);
    }

    // 来自别处的关注操作
    public void onEventMainThread(IntBoolPair e) {
        // Every row whose user id matches is updated; the adapter is then refreshed once, even if
        // no row matched.
        for (Fans fan : mFans) {
            if (e.getCount() == fan.getUserId()) {
                boolean isAttention = e.getEnabled();

                fan.setIsAttention(isAttention);

                int fans = fan.getFans();
                // The follower count moves by one with the new state and is floored at zero. For
                // example, 3 becomes 4 on follow, while 0 stays 0 on unfollow because --fans gives
                // -1.
                fan.setFans(isAttention ? ++fans : --fans < 0 ? 0 : fans);

            }
        }

        refresh();
    }

    @Override
    protected void setupView() {
        super.setupView();

        setTbTitle(R.string.new_fans_title);

        mRlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNewFansList(true);
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getNewFansList(false);
            }
        });

        View header = View.inflate(mActivity, R.layout.tpl_view_lv_header, null);

        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.header_height)));

        // The header is added before setAdapter, which ListView requires on Android releases
        // before 4.4.
        mLv.addHeaderView(header);

        mRlv.attachListView(mLv);

        mAdapter = new NewFansAdapter(mActivity, mFans, R.layout.item_floor, this);

        mLv.setAdapter(mAdapter);

        loading();

        getNewFansList(true);

        // Registration comes after the first fetch is queued; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends one page request of 18 items after a 500 ms delay on mHandler. If the relevant cursor
     * is still 0, no type or time is set, so the call fetches the first page in either direction.
     */
    final void getNewFansList(final boolean pullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsPullDownToRefresh = pullDownToRefresh;

                GetNewFansList req = new GetNewFansList();

                req.setCount(18);

                if (pullDownToRefresh) {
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

                request(45, req);
            }
        }, 500);
    }

    /**
     * Clears the loading state started in setupView and redraws the list from mFans.
     */
    private void refresh() {
        cancelLoading();

        mAdapter.notifyDataSetChanged();
    }
}
