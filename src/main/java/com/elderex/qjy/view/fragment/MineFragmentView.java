/*
 * Builds the "mine" profile screen: once a stored user exists, it fills the header from the cached
 * user, then asks the server for fresh user info and for orders in the "paying" state. It also
 * sets up a three-page ViewPager of activities, shares and collects. Server replies come back
 * through onResult keyed by request id: 41 replaces the profile and ends pull-to-refresh, and 64
 * shows or hides the unpaid-order badge. EventBus events posted elsewhere adjust the local counts,
 * reload user info or re-request orders. The ViewPager and UserInfosBar keep each other's selected
 * index in step.
 */
package com.elderex.qjy.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedScrollView;
import com.handmark.pulltorefresh.library.pinnedscroll.PinnedScrollView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.event.CodeHolder;
import com.elderex.qjy.common.event.CodeValue;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IndexValue;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.IntValue;
import com.elderex.qjy.common.event.LevelValue;
import com.elderex.qjy.common.event.SizeHolder;
import com.elderex.qjy.common.event.TextValue;
import com.elderex.qjy.common.event.UrlValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.UserInfosBar;
import com.elderex.qjy.common.widget.UserInfosChangedListener;
import com.elderex.qjy.controller.fragment.BasePullDownToRefreshFragment;
import com.elderex.qjy.controller.fragment.MyCollectsFragment;
import com.elderex.qjy.controller.fragment.MySharesFragment;
import com.elderex.qjy.controller.fragment.UserActivitiesFragment;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetMyOrdersList;
import com.elderex.qjy.data.req.GetUserInfo;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.UserInfo;
import com.elderex.qjy.data.res.UserInfos;
import com.elderex.qjy.data.res.UserSetting;
import com.elderex.qjy.view.adapter.MineFragmentsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的
 * 
 */
public class MineFragmentView extends BaseFragmentView implements OnPageChangeListener, OnClickListener, UserInfosChangedListener
{
    public MineFragmentView(AbsFragment fragment)
    {
        super(fragment);
    }

    @ViewInject(id = R.id.psv)
    private PullToRefreshPinnedScrollView mPsv;
    @ViewInject(id = R.id.civ_user_portrait, click = "onClick")
    private PortraitView mIvUserPortraitView;
    @ViewInject(id = R.id.tv_user_nickname)
    private TextView mTvUserNickname;
    @ViewInject(id = R.id.user_infos)
    private UserInfosBar mUserInfosBar;
    @ViewInject(id = R.id.vp)
    ViewPager mVp;
    // 未付款上报
    @ViewInject(id = R.id.rl_count)
    private RelativeLayout mRlCount;
    @ViewInject(id = R.id.tv_count)
    private TextView mTvCount;

    /**
     * Pages in the order activities, shares, collects; event handlers refresh them by index 0, 1
     * and 2, so the order must match. Null until lazyLoad finds a user, and again after onDestroy.
     */
    private ArrayList<BasePullDownToRefreshFragment> mFragments;

    /**
     * Passed as the ViewPager off-screen limit, which is enough to keep all three pages alive once
     * created.
     */
    private final int FRAGMENT_SIZE = 3;

    /**
     * Last known profile, seeded from the cached user in lazyLoad and replaced by each id-41
     * reply, which can set it to null.
     */
    private UserInfo mUserInfo;

    /**
     * Used only to delay requests by 500 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in lazyLoad and sent with every user info request.
     */
    int mUserId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_mine;
    }

    /**
     * Without a stored user it only calls loginAgain, so mFragments, mUserId, the listeners and
     * the EventBus registration are all left unset; the rest of the class depends on the else
     * branch having run.
     */
    public void lazyLoad()
    {

        User user = LocalStore.getCurrentUser();
        if (user == null)
        {
            loginAgain();
        }
        else
        {
            findViewById(R.id.tv_settings).setOnClickListener(this);
            findViewById(R.id.tv_my_orders).setOnClickListener(this);
            findViewById(R.id.ll_user_fans_count).setOnClickListener(this);
            findViewById(R.id.rl_quan).setOnClickListener(this);

            mUserId = user.getId();

            // Activities and shares receive the same user_id bundle; the collects page gets no
            // arguments.
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);

            UserActivitiesFragment activitiesFragment = new UserActivitiesFragment();
            activitiesFragment.setArguments(bundle);

            MySharesFragment sharesFragment = new MySharesFragment();
            sharesFragment.setArguments(bundle);

            mFragments = new ArrayList<BasePullDownToRefreshFragment>();
            mFragments.add(activitiesFragment);
            mFragments.add(sharesFragment);
            mFragments.add(new MyCollectsFragment());

            // Uses the child fragment manager so the pages are owned by this fragment.
            mVp.setAdapter(new MineFragmentsAdapter(mFragement.getChildFragmentManager(), mFragments));
            mVp.setOffscreenPageLimit(FRAGMENT_SIZE);
            mVp.setOnPageChangeListener(this);

            // A pull reloads the profile but only the page currently shown; the spinner is stopped
            // when request 41 succeeds or fails.
            mPsv.setOnRefreshListener(new OnRefreshListener<PinnedScrollView>()
            {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedScrollView> refreshView)
                {
                    getUserInfo();
                    refreshFragment(mVp.getCurrentItem());
                }
            });

            // 先填充, 后请求信息
            mUserInfo = new UserInfo();
            mUserInfo.setUserId(user.getId());
            mUserInfo.setNickname(user.getNickname());
            mUserInfo.setPortrait(user.getPortrait());
            mUserInfo.setFans(user.getFans());
            mUserInfo.setAttention(user.getAttention());
            mUserInfo.setActivity(user.getActivity());
            mUserInfo.setShare(user.getShare());
            mUserInfo.setIsAttention(true);
            refreshUserInfo();

            getUserInfo();

            // Registering here means events are only received after a user was found.
            EventBus.getDefault().register(this);

            getPrepayOrdersList();
        }
    }

    /**
     * Position must be 0 to 2, and mFragments must already be built by lazyLoad.
     */
    final void refreshFragment(int position)
    {
        mFragments.get(position).refresh();
    }

    /**
     * 未付款订单提醒
     */
    final void getPrepayOrdersList()
    {
        GetMyOrdersList req = new GetMyOrdersList();
        // The badge shows the size of the returned list, so it reflects at most one page of up to
        // 100 paying orders.
        req.setCount(100);
        req.setStatus("paying");
        // 64: 订单列表请求
        request(64, req);
    }

    final void getUserInfo()
    {
        // Each call posts its own delayed request, so two calls within 500 ms send two requests.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                GetUserInfo req = new GetUserInfo();
                req.setUserId(mUserId);
                // 41: 用户信息请求
                request(41, req);
            }
        }, 500);

    }

    /**
     * Returns early on null, leaving the header as it was; the bar listener is set again on every
     * call.
     */
    private void refreshUserInfo()
    {
        if (mUserInfo == null)
        {
            return;
        }
        // The portrait path is normalized, then turned into a square-image URL before being drawn
        // as a circle.
        ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(mUserInfo.getPortrait())),
                mIvUserPortraitView.getPortraitImageView());
        mTvUserNickname.setText(mUserInfo.getNickname());
        // 加v
        mIvUserPortraitView.setMaster(mUserInfo.getMaster());
        mUserInfosBar.setOnUserInfosChangedListener(this);

        mUserInfosBar.setActivitys(mUserInfo.getActivity());
        mUserInfosBar.setShares(mUserInfo.getShare());
        mUserInfosBar.setCollects(mUserInfo.getCollect());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mFragments != null)
        {
            mFragments.clear();
            mFragments = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResult(int reqId, DataResponse resp)
    {
        switch (reqId)
        {
            case 41:
                // Assumes the reply data is a UserInfos; a null user info skips storing and
                // broadcasting, and refreshUserInfo then returns without changes.
                UserInfos userInfos = (UserInfos)resp.getData();
                mUserInfo = userInfos.getUserInfo();
                if (mUserInfo != null)
                {
                    AppHelper.updateUserFromInfo(mUserInfo);
                    // The profile status is broadcast to other subscribers as a TextValue.
                    EventBus.getDefault().post(new TextValue(mUserInfo.getStatus()));
                }
                UserSetting setting = userInfos.getSetting();
                // A disturb value of 0 stores the disturbing flag as true, and any other value
                // stores false.
                if (setting != null)
                {
                    /** 接收消息设置 */
                    AppPreferences.setDisturbing(mActivity, setting.getDisturb() == 0);
                }

                refreshUserInfo();

                // Stops the spinner whether the request came from a pull or from an event.
                mPsv.onRefreshComplete();
                break;
            case 64:
                List<?> orders = (List<?>)resp.getData();
                // A null or empty list hides the badge; a list of 3 orders shows "3".
                if (!ListUtil.isEmpty(orders))
                {
                    mRlCount.setVisibility(View.VISIBLE);
                    mTvCount.setText(String.valueOf(orders.size()));
                }
                else
                {
                    mRlCount.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onError(int code, ErrorBean error)
    {
        // Only request 41 needs extra work: without this the pull-to-refresh view would keep
        // spinning after a failed load.
        super.onError(code, error);
        switch (code)
        {
            case 41:
                mPsv.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the profile and the activities page.
     */
    public void onEventMainThread(IntValue iv)
    {
        getUserInfo();
        refreshFragment(0);
    }

    /** 添加or取消收藏之后, 更新收藏数 */
    public void onEventMainThread(IntBoolFlag iv)
    {
        // The collect count never drops below zero: 0 with a removal stays 0, and 4 with an
        // addition becomes 5. The new value is stored through updateUserFromInfo before the
        // collects page reloads.
        if (mUserInfo != null)
        {
            int oldIntValue = mUserInfo.getCollect();
            if (iv.getEnabled())
            {
                oldIntValue++;
            }
            else
            {
                oldIntValue = oldIntValue - 1 < 0 ? 0 : oldIntValue - 1;
            }
            mUserInfosBar.setCollects(oldIntValue);
            mUserInfo.setCollect(oldIntValue);
            AppHelper.updateUserFromInfo(mUserInfo);

            refreshFragment(2);
        }
    }

    /**
     * Only redraws the portrait; mUserInfo keeps its old portrait value.
     */
    public void onEventMainThread(IntStringPair isp)
    {
        String portraitUrl = isp.getText();
        if (!StringUtil.isEmpty(portraitUrl))
        {
            ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(portraitUrl)),
                    mIvUserPortraitView.getPortraitImageView());
        }
    }

    /** 更新晒单数 */
    public void onEventMainThread(CodeValue cv)
    {
        addShare();
    }

    /** 更新晒单数 */
    public void onEventMainThread(UrlValue uv)
    {
        addShare();
    }

    /**
     * Raises the share count locally by one (7 becomes 8) without a server request, stores it and
     * reloads the shares page. Does nothing if no profile is held.
     */
    private void addShare()
    {
        if (mUserInfo != null)
        {
            int oldValue = mUserInfo.getShare();
            oldValue += 1;

            mUserInfosBar.setShares(oldValue);
            mUserInfo.setShare(oldValue);
            AppHelper.updateUserFromInfo(mUserInfo);

            refreshFragment(1);
        }
    }

    @Override
    protected void setupView()
    {
        super.setupView();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {}

    @Override
    public void onPageSelected(int position)
    {
        // The guard stops a loop, since the bar and the pager each notify the other when their
        // index changes.
        if (mUserInfosBar.getCurrentItem() != position)
        {
            mUserInfosBar.setCurrentItem(position);
        }
    }

    @Override
    public void onUserInfosChanged(UserInfosBar userInfosBar, int index)
    {
        // Same guard as onPageSelected, in the other direction.
        if (mVp.getCurrentItem() != index)
        {
            mVp.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A click that comes too soon after the previous one is dropped.
        if (ClickThrottle.isTooFrequent())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.tv_settings:// 设置
                ActivityNavigator.openSettings(mActivity);
                break;
            case R.id.civ_user_portrait:// 头像
                ActivityNavigator.openSettingUserInfo(mActivity);
                break;
            case R.id.ll_user_fans_count:// 粉丝
                // The fans screen needs the profile, so the tap is ignored while none is held.
                if (mUserInfo != null)
                {
                    ActivityNavigator.openFansAttentions(mActivity, mUserInfo);
                }
                break;
            case R.id.tv_my_orders:// 我的订单
                AnalyticsAgent.onEvent(mActivity, "enter_my_orders");
                ActivityNavigator.openMyOrders(mActivity);
                break;
            case R.id.rl_quan:
                ActivityNavigator.openCoupon(mActivity, -1, -1);
                break;

            default:
                break;
        }
    }

    /**
     * Re-requests the unpaid orders after 500 ms.
     */
    public void onEventMainThread(SizeHolder sh)
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getPrepayOrdersList();
            }
        }, 500);
    }

    /**
     * Same delayed order reload as the SizeHolder event.
     */
    public void onEventMainThread(LevelValue levelValue)
    {
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getPrepayOrdersList();
            }
        }, 500);
    }

    /**
     * Combines a profile and activities reload with a delayed order reload.
     */
    public void onEventMainThread(IndexValue indexValue)
    {
        getUserInfo();
        refreshFragment(0);

        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getPrepayOrdersList();
            }
        }, 500);
    }

    /**
     * Reloads the profile and the activities page.
     */
    public void onEventMainThread(CodeHolder cv)
    {
        getUserInfo();
        refreshFragment(0);
    }

    /** 更新分享数 */
    public void onEventMainThread(CountValue cv)
    {
        // Lowers the share count by one and never below zero, so 0 stays 0. Unlike addShare, it
        // does not reload the shares page.
        if (mUserInfo != null)
        {
            int oldIntValue = mUserInfo.getShare();
            oldIntValue = oldIntValue - 1 < 0 ? 0 : oldIntValue - 1;
            mUserInfosBar.setShares(oldIntValue);
            mUserInfo.setShare(oldIntValue);
            AppHelper.updateUserFromInfo(mUserInfo);
        }
    }
}
