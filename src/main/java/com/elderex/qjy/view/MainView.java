package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.CouponListener;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.BooleanValue;
import com.elderex.qjy.common.event.EnabledValue;
import com.elderex.qjy.common.event.FlagValue;
import com.elderex.qjy.common.event.OffsetValue;
import com.elderex.qjy.common.event.ShareEvent;
import com.elderex.qjy.common.event.StateValue;
import com.elderex.qjy.common.event.TextValue;
import com.elderex.qjy.common.event.ToggleValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.NotificationState;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.controller.fragment.FunnyPlayFragment;
import com.elderex.qjy.controller.fragment.GoodFriendsFragment;
import com.elderex.qjy.controller.fragment.GrowingPlanFragment;
import com.elderex.qjy.controller.fragment.MineFragment;
import com.elderex.qjy.controller.fragment.RecommendFragment;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.Boundle;
import com.elderex.qjy.data.req.GetLatestNotification;
import com.elderex.qjy.data.req.GetRecommendCoupon;
import com.elderex.qjy.data.req.GetUserActivitiesInToday;
import com.elderex.qjy.data.req.OperateCoupon;
import com.elderex.qjy.data.req.VerifyLogin;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Coupon;
import com.elderex.qjy.data.res.LatestNotification;
import com.elderex.qjy.view.adapter.FragmentsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ControlVp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Main screen: five tabs (0 activities, 1 friends, 2 growing plan, 3 knowledge, 4 mine) over a
 * pager that does not swipe. On start, for a logged-in user, it checks the token, binds the push id, and loads the latest notification, the recommended coupon and the
 * user's activities of today.
 */
public class MainView extends BaseActView implements View.OnClickListener {
	@ViewInject(id = R.id.vp_main)
	ControlVp mVp;
	@ViewInject(id = R.id.tv_tab_funny_play, click = "onClick")
	private TextView mTvFunnyPlay;
	@ViewInject(id = R.id.tv_tab_good_friend, click = "onClick")
	private TextView mTvGoodFriend;
	@ViewInject(id = R.id.tv_tab_growing, click = "onClick")
	private TextView mTvGrowing;
	@ViewInject(id = R.id.tv_tab_recommend, click = "onClick")
	private TextView mTvRecommend;
	@ViewInject(id = R.id.tv_tab_mine, click = "onClick")
	private TextView mTvMine;
	/** Red dot on the friends tab while NotificationState has anything unread. */
	@ViewInject(id = R.id.iv_tab_dot)
	private ImageView mIvDot;

	private TextView[] mTabs;
	private Coupon mCoupon;
	private Dialog mCouponDialog;

	public MainView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void setupView() {
		super.setupView();
		mTabs = new TextView[] { mTvFunnyPlay, mTvGoodFriend, mTvGrowing, mTvRecommend, mTvMine };
		Fragment[] fragments = new Fragment[] { new FunnyPlayFragment(), new GoodFriendsFragment(),
				new GrowingPlanFragment(), new RecommendFragment(), new MineFragment() };
		mVp.setAdapter(new FragmentsAdapter(mActivity.getSupportFragmentManager(), fragments));
		mVp.setOffscreenPageLimit(fragments.length - 1);
		mVp.setCanScroll(false);
		setCurrentTab(0);
		KfApp.getInstance().setReady(true);
		mIvDot.setVisibility(View.GONE);
		EventBus.getDefault().register(this);

		if (LocalStore.isLoggedIn()) {
			request(11, new VerifyLogin());
			bindPush();
			getLatestNotification();
			request(13, new GetRecommendCoupon());
			request(12, new GetUserActivitiesInToday());
		}
	}

	/**
	 * Binds this device's push id to the account; AppHelper.unbindPush undoes it on logout.
	 */
	private void bindPush() {
		String account = AppPreferences.getJpushId(mActivity);
		if (!StringUtil.isEmpty(account)) {
			Boundle boundle = new Boundle();
			boundle.setAccount(account);
			boundle.setType("jpush");
			boundle.setBundleType("bind");
			request(5, boundle);
		}
	}

	final void getLatestNotification() {
		request(14, new GetLatestNotification());
	}

	final void setCurrentTab(int index) {
		if (index < 0 || index >= mTabs.length) {
			return;
		}
		mVp.setCurrentItem(index, false);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_tab_funny_play:
			setCurrentTab(0);
			break;
		case R.id.tv_tab_good_friend:
			setCurrentTab(1);
			break;
		case R.id.tv_tab_growing:
			setCurrentTab(2);
			break;
		case R.id.tv_tab_recommend:
			setCurrentTab(3);
			break;
		case R.id.tv_tab_mine:
			setCurrentTab(4);
			break;
		}
	}

	/**
	 * Shows or hides the friends-tab dot and tells the friends pages (StateValue) whether anything
	 * is unread.
	 */
	final void refreshNotification() {
		boolean has = NotificationState.hasAnyNotification();
		mIvDot.setVisibility(has ? View.VISIBLE : View.GONE);
		EventBus.getDefault().post(new StateValue(has));
	}

	/** New fans: true from a push, false once NewFansView has shown them. */
	public void onEventMainThread(FlagValue value) {
		NotificationState.setFansFlag(value.getFlag());
		onNotificationChanged(value.getFlag());
	}

	/** New praise: true from a push, false once BelaudView has shown them. */
	public void onEventMainThread(EnabledValue value) {
		NotificationState.setPraiseFlag(value.getEnabled());
		onNotificationChanged(value.getEnabled());
	}

	/** New comments: true from a push, false once DynamicsFragmentView has pulled them. */
	public void onEventMainThread(ToggleValue value) {
		NotificationState.setCommentsFlag(value.getFlag());
		onNotificationChanged(value.getFlag());
	}

	/** Other news: true from a push, false once the dynamics page is shown. */
	public void onEventMainThread(BooleanValue value) {
		NotificationState.setExtraFlag(value.getFlag());
		onNotificationChanged(value.getFlag());
	}

	/** A share or travel note was published: it goes on to the platforms chosen on the share screen. */
	public void onEventMainThread(ShareEvent event) {
		List<String> platforms = new ArrayList<String>();
		if (AppPreferences.isWechatMomentsShare(mActivity)) {
			platforms.add(WechatMoments.NAME);
		}
		if (AppPreferences.isSinaWeiboShare(mActivity)) {
			platforms.add(SinaWeibo.NAME);
		}
		if (AppPreferences.isQzoneShare(mActivity)) {
			platforms.add(QZone.NAME);
		}
		ShareHelper.shareToAll(mActivity, platforms, event.getTitle(), event.getShareText(),
				event.getUrl(), event.getCover(), null);
	}

	private void onNotificationChanged(boolean isNew) {
		if (isNew && LocalStore.isLoggedIn()) {
			getLatestNotification();
		} else {
			refreshNotification();
		}
	}

	/** "shield" from a push: the account is blocked, so it is logged out like on error 1108. */
	public void onEventMainThread(TextValue value) {
		if (StringUtil.isEqual("shield", value.getText())) {
			DialogFactory.showChoiceDialog(mActivity, "您已被屏蔽", "知道了", false, new DialogClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					AppHelper.unbindPush(mActivity);
				}
			});
		}
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			Intent intent = (Intent) response.getData();
			setCurrentTab(intent.getIntExtra("selected_indexs", -1));
			final int fragmentIndex = intent.getIntExtra("selected_fragment_indexs", -1);
			if (fragmentIndex != -1) {
				// Posted once the pager has laid out and the tab's own pager exists.
				mVp.post(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new OffsetValue(fragmentIndex));
					}
				});
			}
			break;
		case 14:
			LatestNotification notification = (LatestNotification) response.getData();
			if (notification != null) {
				NotificationState.setNotification(notification);
			}
			refreshNotification();
			break;
		case 13:
			mCoupon = (Coupon) response.getData();
			if (mCoupon != null) {
				mCouponDialog = DialogFactory.createCouponDialog(mActivity, mCoupon, new CouponListener() {
					@Override
					public void onCouponReceived(Dialog dialog) {
						OperateCoupon req = new OperateCoupon();
						req.setCouponId(mCoupon.getCouponId());
						req.setOperate("receive");
						request(16, req);
					}

					@Override
					public void onCouponCancel(Dialog dialog) {
						dialog.dismiss();
					}
				});
			}
			break;
		case 16:
			DialogFactory.dismissDialog(mCouponDialog);
			ToastUtil.showBottomToast(mActivity, "已领取");
			break;
		case 12:
			@SuppressWarnings("unchecked")
			List<ActivityInfo> activities = (List<ActivityInfo>) response.getData();
			if (!ListUtil.isEmpty(activities)) {
				final ActivityInfo info = activities.get(0);
				DialogFactory.showTwoButtonDialog(mActivity, "今天有您参加的活动：" + info.getName(),
						getResources().getString(R.string.cancel), "查看", new TwoButtonListener() {
					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						dialog.dismiss();
						ActivityNavigator.openActivityDetailSimple(mActivity, info.getActivityId());
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		// The token check (11) and the rest rely on BaseActView for the logged-in-elsewhere case.
		super.onError(requestId, error);
		if (requestId == 16) {
			AppHelper.showMessageIfNeeded(mActivity, error);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KfApp.getInstance().setReady(false);
		EventBus.getDefault().unregister(this);
	}
}
