/*
 * Shows a child's growth-plan screen. lazyLoad takes the stored user and requests child detail
 * under id 80. On success, inits either fills the header (balloons, child info, plan) and requests
 * topics for the child's age range under id 84, or overlays a tip view when there is no child or
 * no education entries. loading, loadError and cancelLoading switch between the loading, error and
 * content panels, and a failed id-80 request offers a retry that returns through onRetry. EventBus
 * events sent after child edits either patch header views directly or reload the whole detail.
 */
package com.elderex.qjy.view.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.ChildAddedEvent;
import com.elderex.qjy.common.event.EducationList;
import com.elderex.qjy.common.event.IdLabelPair;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.event.StringValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.BalloonLayout;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetChildInfo;
import com.elderex.qjy.data.req.GetTopicsList;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.ChildDetail;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.GPlan;
import com.elderex.qjy.data.res.RangeAge;
import com.elderex.qjy.data.res.Topic;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.TopicsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.melbevia.widget.HFGridView;
import net.tsz.afinal.annotation.view.ViewInject;

public class GrowingPlanFragmentView extends BaseFragmentView implements RetryListener {
    // 整个加载布局
    @ViewInject(id = R.id.rl_growing_data_root)
    private RelativeLayout mRlGrowingRoot;
    @ViewInject(id = R.id.gv)
    private HFGridView mGv;
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    // 加载布局
    @ViewInject(id = R.id.ll_loading)
    private LinearLayout mLlLoading;
    // 加载错误布局
    @ViewInject(id = R.id.ll_error)
    private LinearLayout mLlError;
    @ViewInject(id = R.id.tv_retry)
    private TextView mTvRetry;
    @ViewInject(id = R.id.tv_i_error_tip)
    private TextView mTvErrorTip;
    @ViewInject(id = R.id.iv_i_icon)
    private ImageView mIvIcon;
    // 头部
    private View mHeaderView;
    private CircleImageView mIvChildPortrait;
    private TextView mTvChildNickname;
    private TextView mTvChildAge;
    private RelativeLayout mRlBalloon;
    private TextView mTvPlan;
    private LinearLayout mLlPlan;

    private TopicsAdapter mAdapter;
    /**
     * Handed to TopicsAdapter when it is built and only mutated in place afterwards, never
     * reassigned, so the adapter sees every change once notified.
     */
    private List<Topic> mTopics = new ArrayList<Topic>();

    /**
     * Set in lazyLoad and sent with each child-detail request by getChildInfo.
     */
    private int mUserId;
    private int mYellowColor;
    /**
     * The tip overlay currently built, null until first shown. hideGrowingTip detaches it but
     * keeps the reference.
     */
    private View mGrowingTip;
    /**
     * Used only to delay retries after the loading panel is shown.
     */
    Handler mHandler = new Handler();

    public GrowingPlanFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_same;
    }

    @Override
    protected void setupView() {
        super.setupView();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(int requestId, DataResponse response) {
        switch (requestId) {
        case 80:
            // Switches to the content panel before inits, which may still lay the tip overlay on
            // top of it.
            cancelLoading();
            inits((ChildDetail) response.getData());
            break;
        case 84:
            List<Topic> topics = (List<Topic>) response.getData();
            if (!ListUtil.isEmpty(topics)) {
                // mTopics is the list the adapter holds, so its contents are replaced in place. An
                // empty or null result leaves the grid untouched.
                mTopics.clear();
                mTopics.addAll(topics);
                refreshTopics();
            }
            break;
        }
    }

    public void lazyLoad() {
        User user = LocalStore.getCurrentUser();
        // Without a user no request is sent, no EventBus registration happens and mYellowColor
        // stays 0.
        if (user == null) { // 未登录
            loginAgain();
        } else {
            mUserId = user.getId();
            mYellowColor = getResources().getColor(R.color.yellow);
            reloadChildDetail();
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onError(int requestId, ErrorBean errorBean) {
        // A failed child-detail load replaces the screen with the error panel and retry. A failed
        // topics load only shows a toast and leaves the current grid.
        super.onError(requestId, errorBean);
        switch (requestId) {
        case 80:
            loadError(requestId, errorBean.getCode(), this);
            break;
        case 84:
            ToastUtil.showBottomToast(mActivity, errorBean.getCause());
            break;
        }
    }

    @Override
    public void onRetry(int actionId) {
        // Only child-detail requests are retried; any other id is ignored.
        switch (actionId) {
        case 80:
            reloadChildDetail();
            break;
        }
    }

    /** 刷新主题 */
    private void refreshTopics() {
        // mAdapter exists only after refresh has run. inits always calls refresh before requesting
        // topics, so a topics response cannot arrive first.
        mAdapter.notifyDataSetChanged();
    }

    private void getChildInfo() {
        GetChildInfo req = new GetChildInfo();
        req.setUserId(mUserId);
        // The id 80 ties the response to the case-80 branches of onResult, onError and onRetry.
        request(80, req);
    }

    /** 刷新孩子详细信息 */
    private void reloadChildDetail() {
        loading();
        getChildInfo();
    }

    private void inits(ChildDetail data) {
        // Only the first child is shown and saved to LocalStore; an empty or null list falls
        // through to the tip.
        List<Child> childs = data.getChildren();
        if (!ListUtil.isEmpty(childs)) {
            Child child = childs.get(0);
            LocalStore.saveChild(child);
            List<Education> mEducations = child.getEducations();
            if (!ListUtil.isEmpty(mEducations)) {
                refresh(child, mEducations);
                hideGrowingTip();
                // 获取主题列表
                RangeAge ageRange = child.getAgeRange();
                if (ageRange != null) {
                    // Old topics are dropped before the new request. If the age range is null, no
                    // request is sent and the grid keeps its list.
                    mTopics.clear();
                    getTopicsList(ageRange.getAgeMin(), ageRange.getAgeMax());
                }
            } else {
                // The header from an earlier load, if any, stays under the tip overlay.
                setGrowingTip(data.getPcount());
            }
        } else {
            setGrowingTip(data.getPcount());
        }

    }

    /** 隐藏成长系统提示 */
    public void hideGrowingTip() {
        if (mGrowingTip != null) {
            // removeView on a view that is not attached does nothing, so calling this twice is
            // harmless.
            mRlGrowingRoot.removeView(mGrowingTip);
        }
    }

    /** 显示成长系统提示 */
    private void setGrowingTip(int pcount) {
        // Hiding first keeps at most one tip overlay on the root at a time.
        hideGrowingTip();
        mGrowingTip = View.inflate(mActivity, R.layout.layout_growing_tip, null);
        TextView tvTip1Tip = (TextView) mGrowingTip.findViewById(R.id.tv_tip_1_tip);
        TextView tvTip1Content = (TextView) mGrowingTip.findViewById(R.id.tv_tip_1_content);
        TextView tvTip2Tip = (TextView) mGrowingTip.findViewById(R.id.tv_tip_2_tip);
        TextView tvTip2Content = (TextView) mGrowingTip.findViewById(R.id.tv_tip_2_content);
        TextView tvPcount = (TextView) mGrowingTip.findViewById(R.id.tv_pcount);

        tvTip1Tip.setText("什么是多元智能？");
        tvTip1Content.setText("多元智能理论是由美国哈佛大学教育研究院的心理发展学家霍华德 加德纳(Howard Gardner)在1983年提出。传统上，学校一直只强调学生在逻辑─数学和语文（主要是读和写）两方面的发展。但这并不是人类智能的全部。");
        tvTip2Tip.setText("定制专属智能方案");
        tvTip2Content.setText("一分钟轻松开启成长系统，为孩子定制多元智能成长方案");
        // pcount is wrapped in a font tag so that only the number takes the blue colour.
        tvPcount.setText(Html.fromHtml("已有<font color=\"" + getResources().getColor(R.color.blue) + "\">" + pcount + "</font>人开启成长系统"));

        RelativeLayout content2Rl = (RelativeLayout) mGrowingTip.findViewById(R.id.rl_tip_2);
        content2Rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                ActivityNavigator.openChildInfo(mActivity);
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mGrowingTip.setLayoutParams(lp);
        mRlGrowingRoot.addView(mGrowingTip);
    }

    private void getTopicsList(int ageMin, int ageMax) {
        GetTopicsList req = new GetTopicsList();
        req.setAgeMin(ageMin);
        req.setAgeMax(ageMax);
        request(84, req);
    }

    /** 刷新界面 */
    private void refresh(Child child, List<Education> educations) {
        // The header, footer spacer and adapter are built only on the first call. Later calls only
        // rebuild balloons and update text.
        if (mHeaderView == null) { // 第一次进来
            // HeaderView
            mHeaderView = View.inflate(mActivity, R.layout.growingdata_header_view, null);
            RelativeLayout headerRl = (RelativeLayout) mHeaderView.findViewById(R.id.rl_gdh_root);
            int height = AppHelper.getState();
            // When AppHelper.getState returns 0, the full screen height is used instead.
            int statesHeight = height == 0 ? ScreenUtils.getScreenHeight(mActivity) : height;
            int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.layout_tab_height);
            // The header fills the height left after the tab bar and status bar. For example, 1920
            // − 150 − 75 = 1695.
            int headerHeight = statesHeight - tabLayoutHeight - ScreenUtils.getStatusBarHeight((Context) mActivity);
            LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerRl.getLayoutParams();
            headerLp.height = headerHeight;
            headerRl.setLayoutParams(headerLp);

            // 气泡框根布局
            RelativeLayout rlShowChild = (RelativeLayout) mHeaderView.findViewById(R.id.rl_show_child);
            int topBarHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) rlShowChild.getLayoutParams();
            // The balloon area is the action bar plus half the header, using integer division. For
            // example, 144 + 1695/2 = 144 + 847 = 991.
            rlLp.height = topBarHeight + headerHeight / 2;
            rlShowChild.setLayoutParams(rlLp);

            // 气泡框
            mRlBalloon = (RelativeLayout) mHeaderView.findViewById(R.id.rl_balloon_layer);
            // 头像
            mIvChildPortrait = (CircleImageView) mHeaderView.findViewById(R.id.iv_child_portrait);
            mIvChildPortrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isTooFrequent()) {
                        return;
                    }
                    ActivityNavigator.openSettingUserInfo(mActivity);
                }
            });
            mTvChildNickname = (TextView) mHeaderView.findViewById(R.id.tv_child_nickname);
            mTvChildAge = (TextView) mHeaderView.findViewById(R.id.tv_child_age);
            mTvPlan = (TextView) mHeaderView.findViewById(R.id.tv_plan);
            mLlPlan = (LinearLayout) mHeaderView.findViewById(R.id.ll_plan);

            // 设置headerView
            mGv.addHeaderView(mHeaderView);
            // 给gridview添加底部间隔
            View spaceView = new View(mActivity);
            spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.padding_small_x)));
            mGv.addFooterView(spaceView);

            mAdapter = new TopicsAdapter(mActivity, mTopics, R.layout.item_topic);
            mGv.setAdapter(mAdapter);
        }

        // 气泡框
        int childCount = mRlBalloon.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                BalloonLayout layout = (BalloonLayout) mRlBalloon.getChildAt(i);
                layout.stopAnimation();
            }
            mRlBalloon.removeAllViews();
        }
        int size = educations.size();
        for (int i = 0; i < size; i++) {
            Education education = educations.get(i);
            BalloonLayout balloonLayout = new BalloonLayout(mActivity);
            // Each balloon gets its own index and the total count. With three entries, the indices
            // are 0, 1 and 2, each with size 3.
            balloonLayout.bindWithAnim(education, size, i, false);
            RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRlBalloon.addView(balloonLayout, rlLp);
        }
        // 孩子信息
        refreshChildInfo(child.getPortrait(), child.getNickname(), child.getAge());
        // 智能发展方向
        GPlan plan = child.getPlan();
        // The plan row is hidden when there is no plan or its text is empty.
        if (plan != null && !TextUtils.isEmpty(plan.getPlan())) {
            mTvPlan.setText(plan.getPlan());
            mLlPlan.setVisibility(View.VISIBLE);
        } else {
            mLlPlan.setVisibility(View.GONE);
        }

    }

    /** 刷新孩子信息 */
    private void refreshChildInfo(String portrait, String nickname, String age) {

        // The portrait goes through normalizeUrl and then getSquareUrl before being drawn as a
        // circle.
        ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(portrait)), mIvChildPortrait);
        mTvChildNickname.setText(nickname);
        AppHelper.setAgeText(mTvChildAge, age, mYellowColor);
    }

    /** 
     * 孩子信息标注信息修改
     * eventbus 回调
     * */
    public void onEventMainThread(EducationList educationList) {
        // Any edit triggers a full reload, which shows the loading panel until the response
        // arrives.
        reloadChildDetail();
    }
    
    /** 
     * 孩子头像修改
     * eventbus 回调
     * */
    public void onEventMainThread(IdLabelPair idLabelPair) {
        String portrait = idLabelPair.getLabel();
        // The portrait view is null until the header has been built, and an empty label is
        // ignored.
        if (mIvChildPortrait != null && !StringUtil.isEmpty(portrait)) {
            ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(portrait)), mIvChildPortrait);
        }
    }
    
    /** 
     * 孩子昵称修改
     * eventbus 回调
     * */
    public void onEventMainThread(StatusMessage statusMessage) {
        String nickname = statusMessage.getMessage();
        // The nickname is applied only when getEnabled is false and the text is not empty.
        if (mTvChildNickname != null && !StringUtil.isEmpty(nickname) && !statusMessage.getEnabled()) {
            mTvChildNickname.setText(nickname);
        }
    }
    
    /** 
     * 孩子出生日期修改
     * eventbus 回调
     * */
    public void onEventMainThread(StringValue stringValue) {
        // The age text changes at once and the detail is reloaded as well. Both steps are skipped
        // if the header was never built.
        if (mTvChildAge != null) {
            AppHelper.setAgeText(mTvChildAge, stringValue.getText(), mYellowColor);
            reloadChildDetail();
        }
    }
    
    /** 孩子添加成功后的回调
     * eventbus 回调
     * @param childAddedEvent 事件
     *  */
    public void onEventMainThread(ChildAddedEvent childAddedEvent) {
        // The tip is removed right away so it does not stay visible while the reload runs.
        hideGrowingTip();
        reloadChildDetail();
    }
    
    /** loading */
    final void loading() {
        // Hides the grid and shows the tip container with its loading panel, hiding any earlier
        // error.
        mGv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
    }

    /** 加载失败 */
    private void loadError(final int actionId, String code, final RetryListener listener) {
        mGv.setVisibility(View.GONE);
        mLlTip.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);

        // Codes "05" and "08" show the empty icon, each with its own message. Every other code,
        // including null, shows the no-connection message.
        if (StringUtil.isEqual("05", code)) {
            mIvIcon.setImageResource(R.drawable.icon_empty);
            mTvErrorTip.setText(R.string.toast_no_child);
        } else if (StringUtil.isEqual("08", code)) { // 未添加孩子信息
            mIvIcon.setImageResource(R.drawable.icon_empty);
            mTvErrorTip.setText(R.string.toast_set_child_info);
        } else { // 网络连接不可用
            mIvIcon.setImageResource(R.drawable.icon_unlink);
            mTvErrorTip.setText(R.string.toast_no_link);
        }
        // Each call replaces the previous retry handler, so the retry always uses the latest
        // action id.
        mTvRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                // With no listener, the click does nothing, not even the loading panel.
                if (listener == null) {
                    return;
                }
                loading();
                // The loading panel is shown first, and the retry runs 500 ms later on this view's
                // Handler.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listener.onRetry(actionId);
                    }
                }, 500);
            }
        });
    }
    
   
    private void cancelLoading() {
        // The exact reverse of loading: shows the grid and hides the tip container, loading panel
        // and error panel.
        mGv.setVisibility(View.VISIBLE);
        mLlTip.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
    }
}
