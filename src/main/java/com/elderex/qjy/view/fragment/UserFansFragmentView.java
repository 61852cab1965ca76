/*
 * Shows a given user's followers in a pull-to-refresh grid, paging 18 at a time, and lets the
 * viewer follow or unfollow them. The 911 result supplies the user id and viewer id and calls
 * inits, which wires the grid and adapter, starts the first load and registers with EventBus.
 * Request 35 pages are merged into mFans, while mMinId and mMaxId track the loaded id range for
 * later update or history requests. mIsRequesting lets only one page request be in flight at a
 * time. A follow tap sends request 23, whose success posts an IntBoolPair event that
 * onEventMainThread uses to patch the matching follower's status and fan count.
 */
package com.elderex.qjy.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.dialog.GridViewScroller;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetUserFansList;
import com.elderex.qjy.data.res.Fans;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.UserFansAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserFansFragmentView extends BaseUiFragmentView implements PullToRefreshBase.OnRefreshListener2<GridView>, AttentionListener, RetryListener {
    /**
     * Passed to the adapter in inits and then only changed in place before notifyDataSetChanged,
     * until onDestroy nulls it.
     */
    private List<Fans> mFans = new ArrayList<>();

    private UserFansAdapter mAdapter;

    @ViewInject(id = R.id.pgv)
    private PullToRefreshGridView mPgv;
    GridView mGv;

    int mUserId;

    // 已加载列表的最小、最大id，用于分页请求
    int mMinId, mMaxId;
    int mGvScrollDistance; // 上拉后的滚动距离
    boolean mIsPullDownToRefresh; // 是否下拉刷新
    boolean mIsRequesting; // 是否有粉丝请求未返回

    //    是否关注 true加关注
    private boolean mIsAttention;
    //    关注好友id
    private int mFriendId;
    /**
     * Viewer's id from the stored current user; it is compared with mUserId to tell whether the
     * list is the viewer's own.
     */
    private int mNowUserId;



    /**
     * Handler on the constructing thread's looper; it delays page requests by 500 ms and the
     * post-load scroll by 100 ms, and onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    /**
     * Dialog for request 23, dismissed on its result or error.
     */
    private Dialog mLoadingDialog;

    public UserFansFragmentView(AbsFragment activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_fans;
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {

            // The viewer id is read before inits, so it is set before any event can arrive.
            case 911:
                Bundle bundle = (Bundle) response.getData();
                mUserId = bundle.getInt("user_id");

                User user = LocalStore.getCurrentUser();
                if (user != null) {
                    mNowUserId = user.getId();
                }
                inits();
                break;
            // Clears the in-flight flag first so the next pull can send; pull-down pages go to the
            // head and pull-up pages to the tail.
            case 35:
                mIsRequesting = false;
                List<Fans> fanses = (List<Fans>) response.getData();
                if (!ListUtil.isEmpty(fanses)) {
                    if (mIsPullDownToRefresh) {
                        mFans.addAll(0, fanses);
                    } else {
                        mFans.addAll(fanses);
                    }

                    // Example: a first page with ids 90 down to 73 sets mMaxId 90 and mMinId 73; a
                    // later pull-up then sends type history with maxId 73, and a pull-down sends
                    // type update with maxId 90.
                    int size = mFans.size();
                    int firstId = mFans.get(0).getId();
                    int lastId = mFans.get(size - 1).getId();
                    if (firstId > mMaxId) {
                        mMaxId = firstId;
                    }

                    // mMinId 0 means no page has been loaded yet, so the first page always sets
                    // it.
                    if (mMinId == 0 || lastId < mMinId) {
                        mMinId = lastId;
                    }

                    refresh();

                    // After a pull-up page, the grid is scrolled by mGvScrollDistance pixels 100
                    // ms later, once the adapter has been notified.
                    if (!mIsPullDownToRefresh) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GridViewScroller.scrollGridBy(mGv, mGvScrollDistance);
                            }
                        }, 100);
                    }
                } else {
                    // On an empty page, a pull-down shows the no-fans message only when the list
                    // is empty; a pull-up only toasts that there are no more.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mFans)) {
                            customMsg("还没有一个粉丝");
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多粉丝了");
                    }
                }
                // Stops the pull indicator for empty and non-empty pages alike.
                mPgv.onRefreshComplete();

                break;
            // The posted event also reaches this view, which inits registered, so its own matching
            // entry is patched in onEventMainThread.
            case 23:
//                获取关注请求返回值

                DialogFactory.dismissDialog(mLoadingDialog);

                //刷新关注样式并发布广播
                EventBus.getDefault().post(new IntBoolPair(mFriendId, mIsAttention));
                break;
        }
    }

    /**
     * Must follow the 911 result, since the adapter and the first load both use mUserId; with
     * mUserId 0, no load starts.
     */
    private void inits() {
        mGvScrollDistance = getResources().getDimensionPixelSize(R.dimen.gv_scoll_distance);

        mPgv.setOnRefreshListener(this);
        mGv = mPgv.getRefreshableView();
        mAdapter = new UserFansAdapter(mActivity, mFans, R.layout.item_grid_user, this, mUserId);
        mGv.setAdapter(mAdapter);

        if (mUserId != 0) {
            loading();
            getUserFansList(true);
        }

        EventBus.getDefault().register(this);
    }

    private void refresh() {
        cancelLoading();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Besides unregistering, removes pending runnables so a delayed request or scroll cannot run
     * against the nulled grid and list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPgv = null;
        mGv = null;
        mFans = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the in-flight flag so a later pull can send again; the error view with retry appears
     * only when nothing is loaded.
     */
    @Override
    protected void onError(int requestCode, ErrorBean errorBean) {
        super.onError(requestCode, errorBean);
        switch (requestCode) {
            case 35:
                mIsRequesting = false;
                mPgv.onRefreshComplete();
                if (ListUtil.isEmpty(mFans)) {
                    loadError(requestCode, errorBean.getCode(), this);
                }
                break;
            case 23:
                DialogFactory.dismissDialog(mLoadingDialog);
                AppHelper.showMessageIfNeeded(mActivity, errorBean);
                break;
        }

    }


    /**
     * Retry reloads as a pull-down, which with nothing loaded repeats the first-page request.
     */
    @Override
    public void onRetry(int requestCode) {
        switch (requestCode) {
            case 35:
                getUserFansList(true);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getUserFansList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getUserFansList(false);
    }

    /**
     * Waits 500 ms; if a page request is still outstanding, the new one is dropped and only the
     * indicator stops, so mIsPullDownToRefresh cannot change while a response is pending.
     */
    private void getUserFansList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mIsRequesting) {
                    mPgv.onRefreshComplete();
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;

                GetUserFansList req = new GetUserFansList();
                req.setUserId(mUserId);
                // Page size is 18; without bounds, neither type nor maxId is set, which gives the
                // first page.
                req.setCount(18);
                if (isPullDownToRefresh) {
                    if (mMaxId > 0) {
                        req.setType("update");
                        req.setMaxId(mMaxId);
                    }
                } else {
                    if (mMinId > 0) {
                        req.setType("history");
                        req.setMaxId(mMinId);
                    }
                }

                request(35, req);
            }
        }, 500);
    }

    /**
     * 加关注、取消关注
     */
    private void attentionUser(){
        AttentionUser au = new AttentionUser();
        au.setType(mIsAttention ? "add" : "remove");
        au.setFriend(mFriendId);
        request(23, au);
    }

    // 关注
    @Override
    public void onAttention(int userId, boolean isAttention, int friendId) {
        // Kept for the 23 result, which broadcasts them as an IntBoolPair.
        mFriendId = friendId;
        mIsAttention = isAttention;
        mLoadingDialog = DialogFactory.createMessageDialog(mActivity, mIsAttention ? "关注中..." : "取消关注中...");
        attentionUser();
    }

    //Event 刷新别人关注该用户样式
    public void onEventMainThread(IntBoolPair intBoolPair) {
        // getCount carries the user id; only the first matching follower is patched, and users not
        // listed are ignored.
        for (Fans fans : mFans) {
            if (intBoolPair.getCount() == fans.getUserId()) {
                boolean isAttention = intBoolPair.getEnabled();
                // On the viewer's own list, a follow turns none into attention and anything else
                // into both, and an unfollow turns both into beattention and anything else into
                // none. Elsewhere only the boolean flag is set.
                if (mNowUserId == mUserId) {
                    String status = fans.getStatus();
                    if (isAttention) {
//                        已加关注
                        if ("none".equals(status)) {
//                            之前未关注
                            fans.setStatus("attention");
                        } else {
//                            之前已关注
                            fans.setStatus("both");
                        }
                    } else {
//                        已取消关注
                        if ("both".equals(status)) {
//                            之前双向关注
                            fans.setStatus("beattention");
                        } else {
//                            之前单向
                            fans.setStatus("none");
                        }
                    }
                } else {
                    fans.setIsAttention(isAttention);
                }

                // The fan count moves with the change and never drops below zero; e.g. an unfollow
                // leaves 0 at 0 but turns 5 into 4.
                int preFans = fans.getFans();
                if (isAttention) {
                    fans.setFans(preFans + 1);
                } else {
                    if (preFans - 1 < 0) {
                        preFans = 0;
                    } else {
                        preFans = preFans - 1;
                    }
                    fans.setFans(preFans);
                }

                refresh();
                return;
            }
        }
    }


}
