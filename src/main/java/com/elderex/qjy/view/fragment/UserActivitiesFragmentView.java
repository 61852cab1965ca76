/*
 * Shows one user's activities in a pull-to-refresh list. Nothing loads until onResult gets action
 * 911, whose Bundle holds "user_id". That sets mUserId and calls inits, which sets up the list and
 * sends the first request. Each request goes out as action 37 after 500 ms and returns to
 * onResult, where mMinId, the smallest activity id seen, serves as the cursor for older pages.
 * pullDownToRefresh resets that cursor and reloads, and the new results replace the list.
 */
package com.elderex.qjy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elderex.qjy.R;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetUserActivitiesList;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.UserActivities;
import com.elderex.qjy.view.adapter.UserActivitiesAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户的活动列表
 */
public class UserActivitiesFragmentView extends BaseFragmentView {


    @ViewInject(id = R.id.plv)
    private PullToRefreshListView mPlv;
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    @ViewInject(id = R.id.tv_no_data)
    private TextView mTvNoData;

    private ListView mLv;

    /**
     * The adapter gets this same instance, so it is changed in place and then notified.
     */
    private List<ActivityInfo> mUserActivities = new ArrayList<ActivityInfo>();
    private UserActivitiesAdapter mAdapter;

    //用户编号
    int mUserId;
    //列表中最小的活动编号
    int mMinId;

    /**
     * Set inside the delayed runnable so onResult knows whether to clear the list first.
     */
    boolean mIsPullDownToRefresh;


    private Handler mHandler = new Handler();

    public UserActivitiesFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_activities;
    }

    /**
     * Without a current user, loginAgain runs instead. With a user id of 0 the list stays unwired
     * and no request is sent.
     */
    private void inits() {
        if (LocalStore.getCurrentUser() == null) {
            loginAgain();
        } else {
            if (mUserId != 0) {
                mLv = mPlv.getRefreshableView();
                mLv.setFocusable(false);
                // The widget's own refresh gesture calls the load-more path, which appends older
                // activities rather than reloading.
                mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        getUserActivitiesList(false);
                    }
                });

                mAdapter = new UserActivitiesAdapter(mActivity, mUserActivities, R.layout.fragment_user_activities_item);
                mLv.setAdapter(mAdapter);

                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_activity);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvNoData.setCompoundDrawables(null, drawable, null, null);
                mTvNoData.setText(R.string.user_no_activities);
                // This first load sends no "history" cursor when mMinId is still 0.
                getUserActivitiesList(true);
            }
        }
    }

    /**
     * Drops references to the views, the list and the adapter when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroy();
        mPlv = null;
        mLv = null;
        mUserActivities = null;
        mAdapter = null;
    }

    @Override
    protected void onError(int actionId, ErrorBean errorBean) {
        super.onError(actionId, errorBean);
        switch (actionId) {
            // On failure only the refresh indicator stops; listed items stay.
            case 37:
                mPlv.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResult(int actionId, DataResponse response) {
        switch (actionId) {
            case 37:
                UserActivities userActivities = (UserActivities) response.getData();
                List<ActivityInfo> activityInfos = userActivities.getActivitys();
                // A refresh clears the list before checking the reply, so a refresh with no
                // results leaves the list empty and shows mLlTip.
                if (mIsPullDownToRefresh) {
                    mUserActivities.clear();
                }
                if (!ListUtil.isEmpty(activityInfos)) {
                    // Keeps the smallest id. Example: mMinId 50 and a page minId of 30 give 30,
                    // which the next request sends as maxId.
                    int minId = userActivities.getMinId();
                    if (mMinId == 0 || minId < mMinId) {
                        mMinId = minId;
                    }
                    mUserActivities.addAll(activityInfos);
                    mPlv.setVisibility(View.VISIBLE);
                    mLlTip.setVisibility(View.GONE);
                    refresh();
                } else if (mIsPullDownToRefresh) {
                    if (ListUtil.isEmpty(mUserActivities)) {
                        mPlv.setVisibility(View.GONE);
                        mLlTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty load-more only shows a toast and leaves the list as it is.
                    ToastUtil.showBottomToast(mActivity, "没有更多活动了");
                }
                // Runs for every action-37 reply, so the indicator stops whether or not items came
                // back.
                mPlv.onRefreshComplete();
                break;
            case 911:
                // A missing key reads as 0, and inits then skips setup.
                mUserId = ((Bundle) response.getData()).getInt("user_id", 0);
                inits();
                break;
            default:
                break;
        }
    }

    /**
     * Delays 500 ms and asks for 18 activities. When mMinId is above 0 it adds type "history" with
     * mMinId as maxId.
     */
    final void getUserActivitiesList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetUserActivitiesList params = new GetUserActivitiesList();
                params.setUserId(mUserId);
                params.setCount(18);
                if (mMinId > 0) {
                    params.setType("history");
                    params.setMaxId(mMinId);
                }
                request(37, params);
            }
        }, 500);
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored until a user id is known. Resetting mMinId to 0 drops the cursor, and passing true
     * makes onResult clear the list before adding the reply.
     */
    public void pullDownToRefresh() {
        if (mUserId != 0) {
            mMinId = 0;
            getUserActivitiesList(true);
        }
    }
}
