/*
 * Shows, in a pull-to-refresh grid, the users that a given user follows, loaded 18 at a time, and
 * lets the viewer follow or unfollow entries. A result with code 911 supplies the user id and
 * calls inits, which wires the grid and adapter, starts the first load and registers with
 * EventBus. Request 36 results are merged at the head or tail of mAttentioneds, and the id bounds
 * used for paging are updated. Follow taps arrive through onAttention, which sends request 23; its
 * success posts an IntBoolPair event that onEventMainThread uses to patch the matching entry's
 * status and fan count.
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
import com.elderex.qjy.data.req.GetUserAttentionedUsersList;
import com.elderex.qjy.data.res.Fans;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.UserAttentionedUsersAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关注
 */
public class UserAttentionsFragmentView extends BaseUiFragmentView implements PullToRefreshBase.OnRefreshListener2<GridView>, AttentionListener, RetryListener {

    /**
     * Passed to the adapter in inits and afterwards only changed in place (addAll, clear) before
     * notifyDataSetChanged; it is not reassigned until onDestroy nulls it.
     */
    private List<Fans> mAttentioneds = new ArrayList<Fans>();

    /**
     * Created in inits, so it is null before the 911 result and after onDestroy.
     */
    private UserAttentionedUsersAdapter mAdapter;

    @ViewInject(id = R.id.pgv)
    private PullToRefreshGridView mPgv;
    GridView mGv;

    /**
     * Id of the user whose follow list is shown, taken from the 911 bundle; with 0, inits starts
     * no load.
     */
    int mUserId;

    // 已加载列表的最小、最大id，用于分页请求
    int mMinId, mMaxId;

    int mGvScrollDistance; // 上拉后的滚动距离
    boolean mIsPullDownToRefresh; // 是否下拉刷新

    //    关注好友id
    private int mFriendId;
    //    是否关注 true加关注
    private boolean mIsAttention;
    //    当前登录用户的id
    private int mNowUserId;

    /**
     * Handler on the constructing thread's looper; it delays list requests by 500 ms and the
     * post-load scroll by 100 ms.
     */
    private Handler mHandler = new Handler();

    /**
     * Dialog for the pending request 23; it is replaced on each onAttention and dismissed on that
     * request's result or error.
     */
    private Dialog mLoadingDialog;

    public UserAttentionsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_fans;
    }

    /**
     * Dispatches by request code, and each cast assumes the payload type that code delivers: a
     * Bundle for 911 and a Fans list for 36.
     */
    @Override
    protected void onResult(int requestCode, DataResponse response) {

        switch (requestCode) {
            case 911:
                Bundle bundle = (Bundle) response.getData();
                mUserId = bundle.getInt("user_id");
                inits();
                break;
            // Pull-down pages are prepended and pull-up pages appended, following the mode stored
            // when the request was sent.
            case 36:
                List<Fans> attentionedses = (List<Fans>) response.getData();
                if (!ListUtil.isEmpty(attentionedses)) {
                    if (mIsPullDownToRefresh) {
                        mAttentioneds.addAll(0, attentionedses);
                    } else {
                        mAttentioneds.addAll(attentionedses);
                    }

                    // The first entry is treated as the newest and the last as the oldest; e.g. a
                    // first page with ids 50 down to 33 gives mMaxId 50 and mMinId 33, so a later
                    // pull-up sends type history with maxId 33 and a pull-down sends type update
                    // with maxId 50.
                    int size = mAttentioneds.size();
                    int lastId = mAttentioneds.get(size - 1).getId();
                    int firstId = mAttentioneds.get(0).getId();
                    // mMinId 0 means nothing has been loaded yet, so the first page always sets
                    // it.
                    if (mMinId == 0 || lastId < mMinId) {
                        mMinId = lastId;
                    }

                    if (firstId > mMaxId) {
                        mMaxId = firstId;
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
                    // On an empty page, a pull-down shows the no-follows message only when the
                    // list is empty; a pull-up only toasts that there are no more.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mAttentioneds)) {
                            customMsg("还没有关注一个人");
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多关注了");
                    }
                }
                // Runs for empty and non-empty pages alike, so the pull indicator always stops.
                mPgv.onRefreshComplete();
                break;
            // The event carries the friend id and the new state, and it also reaches this view
            // because inits registered it.
            case 23:
//                获取关注请求返回值

                DialogFactory.dismissDialog(mLoadingDialog);
                //刷新关注样式并发布广播
                EventBus.getDefault().post(new IntBoolPair(mFriendId, mIsAttention));
                break;
        }
    }

    /**
     * Needs the 911 result first, since the adapter and the first load both use mUserId;
     * registering here means events arrive only after setup.
     */
    private void inits() {
        mGvScrollDistance = getResources().getDimensionPixelSize(R.dimen.gv_scoll_distance);

        mPgv.setOnRefreshListener(this);
        mGv = mPgv.getRefreshableView();
        mAdapter = new UserAttentionedUsersAdapter(mActivity, mAttentioneds, R.layout.item_grid_user, this, mUserId);
        mGv.setAdapter(mAdapter);

        // Compared with mUserId in onEventMainThread to tell whether the list shown is the
        // viewer's own.
        User user = LocalStore.getCurrentUser();
        if (user != null) {
            mNowUserId = user.getId();
        }

        // loading() shows the loading state, which refresh later cancels.
        if (mUserId != 0) {
            loading();
            getUserAttentionedUsersList(true);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Drops view and list references and unregisters, so no further events reach
     * onEventMainThread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPgv = null;
        mGv = null;
        mAttentioneds = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * A failed page shows the error view with retry only when nothing is loaded; otherwise the
     * items stay and only the indicator stops.
     */
    @Override
    protected void onError(int requestCode, ErrorBean errorBean) {
        super.onError(requestCode, errorBean);
        switch (requestCode) {
            case 36:
                mPgv.onRefreshComplete();
                if (ListUtil.isEmpty(mAttentioneds)) {
                    loadError(requestCode, errorBean.getCode(), this);
                }
                break;
            case 23:
                DialogFactory.dismissDialog(mLoadingDialog);
                AppHelper.showMessageIfNeeded(mActivity, errorBean);
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getUserAttentionedUsersList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getUserAttentionedUsersList(false);
    }

    /**
     * Retry reloads as a pull-down, which with nothing loaded repeats the first-page request.
     */
    @Override
    public void onRetry(int requestCode) {
        switch (requestCode) {
            case 36:
                getUserAttentionedUsersList(true);
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        cancelLoading();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Waits 500 ms, and the mode is stored only when the runnable runs, so the most recently sent
     * request decides how onResult merges.
     */
    private void getUserAttentionedUsersList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                mIsPullDownToRefresh = isPullDownToRefresh;

                GetUserAttentionedUsersList req = new GetUserAttentionedUsersList();
                req.setUserId(mUserId);
                // Page size is 18; with no bounds yet, neither type nor maxId is set, which gives
                // the first page.
                req.setCount(18);
                if (isPullDownToRefresh) {
                    if (mMaxId > 0) {
                        req.setType("update");
                        req.setMaxId(mMaxId);
                    }
                } else {
                    // A pull-up passes the smallest loaded id in the maxId field with type
                    // history.
                    if (mMinId > 0) {
                        req.setType("history");
                        req.setMaxId(mMinId);
                    }
                }

                request(36, req);
            }
        }, 500);
    }

    // 关注
    @Override
    public void onAttention(int userId, boolean isAttention, int friendId) {
        // Keeps the target and intended state so the 23 result can broadcast them.
        mFriendId= friendId;
        mIsAttention=isAttention;
        mLoadingDialog = DialogFactory.createMessageDialog(mActivity,mIsAttention?"关注中...":"取消关注中...");
        attentionUser();
    }

    /**
     * 加关注、取消关注
     */
    private void attentionUser(){
        AttentionUser au = new AttentionUser();
        au.setFriend(mFriendId);
        au.setType(mIsAttention?"add":"remove");
        request(23,au);
    }

    //Event 刷新别人关注该用户样式
    public void onEventMainThread(IntBoolPair intBoolPair) {
        // On the viewer's own follow list, a follow of someone not yet listed cannot be patched in
        // place, so the list and both bounds are cleared and reloaded from the first page.
        if(mNowUserId==mUserId) {
            //当前用户进入我的关注列表
            if (intBoolPair.getEnabled()==true) {
                //加关注
                boolean isNewUser=true;
                for(Fans fans:mAttentioneds){
                    if(intBoolPair.getCount() == fans.getUserId()){
                        isNewUser=false;
                        break;
                    }
                }
                if(isNewUser==true){
                    mMinId=0;
                    mMaxId=0;
                    mAttentioneds.clear();
                    refresh();
                    getUserAttentionedUsersList(true);
                    return;
                }
            }
        }

        // Otherwise the entry is found by user id (getCount holds the friend id) and patched;
        // events for users not in the list are ignored.
        for(Fans fans:mAttentioneds){
            if(intBoolPair.getCount() == fans.getUserId()){
                boolean isAttention = intBoolPair.getEnabled();
                // On the viewer's own list the relation status advances: a follow turns none into
                // attention and anything else into both, and an unfollow turns both into
                // beattention and anything else into none. Other lists only get the boolean flag.
                if(mNowUserId==mUserId) {
                    String status = fans.getStatus();
                    if (isAttention){
//                        已加关注
                        if("none".equals(status)){
//                            之前未关注
                            fans.setStatus("attention");
                        }else {
//                            之前已关注
                            fans.setStatus("both");
                        }
                    }else {
//                        已取消关注
                        if("both".equals(status)){
//                            之前双向关注
                            fans.setStatus("beattention");
                        }else {
//                            之前单向
                            fans.setStatus("none");
                        }
                    }
                }else {
                    fans.setIsAttention(isAttention);
                }

                // The fan count follows the change and is clamped at zero; e.g. an unfollow leaves
                // 0 at 0 but turns 3 into 2.
                int preFans=fans.getFans();
                if(isAttention){
                    fans.setFans(preFans+1);
                }else {
                    if(preFans-1<0){
                        preFans=0;
                    }else {
                        preFans=preFans-1;
                    }
                    fans.setFans(preFans);
                }

                // Returns after the first match, so each event updates at most one entry.
                refresh();
                return;
            }
        }
    }
}
