/*
 * Runs a two-tab pager screen. setupView caches the selected and unselected colours, wires clicks
 * on the add-friend icon and both tab headers, and registers with the default EventBus. lazyLoad
 * later attaches a two-page adapter and highlights the first tab, so it must run after setupView,
 * whose colours setCurPage reads. Swipes and tab clicks both reach onPageSelected and then
 * setCurPage, which recolours the headers and toggles their underlines. EventBus events hide or
 * show the take-photo button, toggle the dynamics dot and switch pages until onDestroy
 * unregisters.
 */
package com.elderex.qjy.view.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.OffsetValue;
import com.elderex.qjy.common.event.StateValue;
import com.elderex.qjy.common.event.TextValue;
import com.elderex.qjy.view.adapter.DynamicGoodFriendsFragmentsAdapter;
import com.analytics.agent.AnalyticsAgent;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodFriendsFragmentView extends BaseFragmentView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewInject(id = R.id.vp)
    private ViewPager mVp;
    @ViewInject(id = R.id.tv_attention)
    private TextView mTvAttention;
    @ViewInject(id = R.id.iv_attention_line)
    private ImageView mIvAttentionLine;
    @ViewInject(id = R.id.tv_dynamics)
    private TextView mTvDynamics;
    @ViewInject(id = R.id.iv_dynamics_line)
    private ImageView mIvDynamicsLine;
    /**
     * The take-photo icon gets its click handler from this annotation rather than from setupView,
     * so it also passes through onClick and its throttle.
     */
    @ViewInject(id = R.id.iv_take_photo, click = "onClick")
    private ImageView mIvTakePhoto;
    @ViewInject(id = R.id.iv_dynamics_circle)
    private ImageView mIvDynamicsCircle;
    
    /**
     * Resolved once in setupView. setCurPage paints the selected tab's text with mBlueColor and
     * the other tab's text with mGrayColor.
     */
    private int mBlueColor;
    private int mGrayColor;
    
    /**
     * 设置fragment的数量
     */
    private final int FRAGMENT_SIZE = 2;

    public GoodFriendsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mBlueColor = getResources().getColor(R.color.blue);
        mGrayColor = getResources().getColor(R.color.gray_deep);
        // 添加好友
        ImageView ivFriendAdd = (ImageView) findViewById(R.id.iv_add_friend);
        ivFriendAdd.setOnClickListener(this);
        // 关注
        RelativeLayout attentionRl = (RelativeLayout) findViewById(R.id.rl_attention);
        attentionRl.setOnClickListener(this);
        // 动态
        RelativeLayout dynamicsRl = (RelativeLayout) findViewById(R.id.rl_dynamics);
        dynamicsRl.setOnClickListener(this);
        
        // Registering is what lets the onEventMainThread methods below receive events. onDestroy
        // removes the registration, so setupView and onDestroy come as a pair.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResult(int requestId, DataResponse response) {

    }
    
    public void lazyLoad() {
        // The child fragment manager nests the pages inside the host fragment rather than the
        // activity.
        FragmentManager fm = mFragement.getChildFragmentManager();
        // setCurPage handles only positions 0 and 1, so a larger page count would also need new
        // cases there.
        DynamicGoodFriendsFragmentsAdapter adapter = new DynamicGoodFriendsFragmentsAdapter(fm, FRAGMENT_SIZE);
        mVp.setAdapter(adapter);
        // With two pages and one page kept on each side, both pages stay alive once created.
        mVp.setOffscreenPageLimit(1);
        mVp.setOnPageChangeListener(this);
        // ViewPager does not call onPageSelected for the initial page, so the header state is set
        // directly here.
        setCurPage(0);
    }

    private void setCurPage(int position) {
        // Any other position leaves both headers as they were.
        switch (position) {
            case 0:
                // 选中关注
                mTvAttention.setTextColor(mBlueColor);
                mIvAttentionLine.setVisibility(View.VISIBLE);
                // 未选中动态
                mTvDynamics.setTextColor(mGrayColor);
                mIvDynamicsLine.setVisibility(View.GONE);
                break;
            case 1:
                // 未选中关注
                mTvAttention.setTextColor(mGrayColor);
                mIvAttentionLine.setVisibility(View.GONE);
                // 选中动态
                mTvDynamics.setTextColor(mBlueColor);
                mIvDynamicsLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int positon) {
        // Reached by swipes and by the setCurrentItem calls in onClick and the OffsetValue
        // handler, so those paths need no header code of their own.
        setCurPage(positon);
    }

    @Override
    public void onClick(View v) {
        // A throttled click is dropped entirely, including tab switches.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
        case R.id.rl_attention:
            mVp.setCurrentItem(0);
            break;
        case R.id.rl_dynamics:
            mVp.setCurrentItem(1);
            break;
        case R.id.iv_add_friend:
            AnalyticsAgent.trackEvent(mActivity, "add_friend");
            ActivityNavigator.openAddFriend(mActivity);
            break;
        case R.id.iv_take_photo:
            AnalyticsAgent.trackEvent(mActivity, "free_share");
            ActivityNavigator.openShareContent((Context) mActivity, (String) null);
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    public void onEventMainThread(TextValue textValue) {
        String text = textValue.getText();
        // Any text other than "gag" or "normal" leaves the button's visibility unchanged.
        if (StringUtil.isEqual("gag", text)) {
            mIvTakePhoto.setVisibility(View.GONE);
        } else if (StringUtil.isEqual("normal", text)) {
            mIvTakePhoto.setVisibility(View.VISIBLE);
        }
    }
    
    public void onEventMainThread(StateValue stateValue) {
        // True shows the dot on the dynamics tab; false hides it.
        boolean hasUpdated = stateValue.getEnabled();
        if (hasUpdated) {
            mIvDynamicsCircle.setVisibility(View.VISIBLE);
        } else {
            mIvDynamicsCircle.setVisibility(View.GONE);
        }
    }
    
    public void onEventMainThread(OffsetValue offsetValue) {
        int offset = offsetValue.getOffset();
        // -1 means "stay on the current page". Other values go to setCurrentItem, which clamps
        // them to the adapter range; for example, 5 with two pages selects page 1.
        if (offset != -1) {
            mVp.setCurrentItem(offset);
        }
    }
}
