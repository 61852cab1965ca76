/*
 * Shows another user's space: a header with the user's portrait, nickname, fan and following
 * counts and first child, above a pull-to-refresh list of that user's shares. Setup starts when
 * onResult gets code 999 carrying the launching Intent, which sets mUserId and calls inits; inits
 * sends the user info (41) and share list (38) requests, whose results and errors come back
 * through onResult and onError under those same codes. Paging keeps the oldest and newest publish
 * times seen so that refresh asks for newer shares and load-more for older ones. Follow (23) and
 * praise (25) results update local state and are broadcast on EventBus, while the
 * onEventMainThread handlers apply changes posted elsewhere to mUserShares.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetUserInfo;
import com.elderex.qjy.data.req.GetUserSharesList;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.UserInfo;
import com.elderex.qjy.data.res.UserInfos;
import com.elderex.qjy.view.adapter.AttentionsAdapter;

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
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserSpaceView extends BaseActView implements View.OnClickListener,
		RetryListener {

	@ViewInject(id = R.id.ib0, click = "onClick")
	private ImageView mIvButton1;
	@ViewInject(id = R.id.ib1)
	private ImageView mIvButton2;
	@ViewInject(id = R.id.ib2)
	private ImageView mIvButton3;
	@ViewInject(id = R.id.icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.rl_attention, click = "onClick")
	private RelativeLayout mRlAttention;
	@ViewInject(id = R.id.tb)
	private RelativeLayout mRlTb;
	@ViewInject(id = R.id.lv)
	private ListView mLv;
	@ViewInject(id = R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.tv_retry)
	private TextView mTvRetry;
	private PortraitView mIvUserPortraitView;
	private TextView mTvUserNickname;
	private TextView mTvFans;
	private TextView mTvAttentions;
	private LinearLayout mLlFansAttentions;
	private LinearLayout mLlChildLine;
	private CircleImageView mIvChildPortrait;
	private TextView mTvChildNickname;
	private TextView mTvChildAge;
	@ViewInject(id = R.id.rl)
	private RefreshListView mRlv;
	private AttentionsAdapter mAdapter;
	/**
	 * The adapter is built over this same list object, so adds and removes show up once refresh
	 * calls notifyDataSetChanged.
	 */
	List<Share> mUserShares = new ArrayList<Share>();
	int mUserId;
	private Child mChildInfo;
	private UserInfo mUserInfo;
	private View mFooterView;
	/**
	 * True while mFooterView is attached to mLv; it guards against adding the empty footer twice
	 * or removing one that is not there.
	 */
	private boolean mHadAddFooterView;
	boolean mIsPullDownToRefresh;
	/**
	 * Set when a share request is sent and cleared when its 38 result or error arrives; while set,
	 * later getUserSharesList runs only stop their own spinner.
	 */
	boolean mIsRequesting;
	/**
	 * Oldest publish time seen so far, sent as the "history" cursor; mEndTime is the newest, sent
	 * as the "update" cursor, and 0 in either means none yet.
	 */
	long mBeginTime;
	long mEndTime;
	boolean mIsPraise;
	int mPraisePosition;
	private int mPraiseCid;
	Handler mHandler = new Handler();
	/**
	 * Read from the Intent extra "is_need_check_return"; when true, leaving this screen checks
	 * whether the app is ready.
	 */
	private boolean mIsNeedCheckReturn = false;
	Dialog mLoadingDialog;
	/**
	 * Cached in setupView and used to color the child's age text.
	 */
	private int mYellowColor;

	public UserSpaceView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * 关注用户
	 */
	final void attentionUser() {
		// The caller creates mLoadingDialog first; the 23 result or error dismisses it.
		AttentionUser request = new AttentionUser();
		request.setFriend(mUserId);
		request.setType("add");
		request(23, request);
	}

	/**
	 * 取消加载中
	 */
	private void cancelLoading() {
		// Counterpart of loading and loadError: shows the list and hides both the spinner and the
		// error panel.
		mRlv.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	final void getUserInfo() {
		// The 41 result fills the header; a 41 error shows the error panel with a retry that
		// reloads the info and shares.
		GetUserInfo request = new GetUserInfo();
		request.setUserId(mUserId);
		request(41, request);
	}

	/**
	 * 获取用户分享列表
	 */
	final void getUserSharesList(final boolean isPullDownToRefresh) {
		// The request is sent 500 ms later. Only one request is pending at a time, and the
		// pull-down flag is stored when it is sent. onResult for 38 reads that flag to choose
		// between prepending and appending and to pick which spinner to stop, so it follows that
		// request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is checked when the delayed task runs, not when it is posted, so if two
				// calls land within 500 ms the first to run sends and the second only stops its
				// spinner.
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
				GetUserSharesList request = new GetUserSharesList();
				request.setUserId(mUserId);
				// Page size is 18 shares.
				request.setCount(18);
				if (isPullDownToRefresh) {
					// With no cursor yet (0), the request goes out without type or time, as on the
					// first load from inits.
					if (mEndTime > 0) {
						request.setType("update");
						request.setTime(mEndTime);
					}
				} else {
					if (mBeginTime > 0) {
						request.setType("history");
						request.setTime(mBeginTime);
					}
				}
				request(38, request);
			}
		}, 500);
	}

	private void inits() {
		// Toolbar keeps only a back icon in the first slot; its click reaches onClick through the
		// ib0 injection.
		mIvButton1.setImageResource(R.drawable.back);
		mIvButton2.setVisibility(View.GONE);
		mIvButton3.setVisibility(View.GONE);
		mRlTb.setBackgroundColor(getResources().getColor(R.color.bg_tb_user));
		mAdapter = new AttentionsAdapter(mActivity, mUserShares,
				new AttentionListener() {
					@Override
					public void onAttention(int friend, boolean isAttention,
							int position) {
						mLoadingDialog = DialogFactory.createMessageDialog(
								mActivity, "关注中...");
						attentionUser();
					}
				}, new PraiseListener() {
					@Override
					public void onPraise(int cid, boolean isPraise) {
						// The adapter's first argument is used as an index into mUserShares.
						// onResult for 25 looks the share up again by its cid.
						mIsPraise = isPraise;
						Share share = mUserShares.get(cid);
						mPraiseCid = share.getCid();
						praise(share);
					}
				}, false);
		mLv.setAdapter(mAdapter);
		// The first load is sent as a pull-down, so the first page is prepended to the empty list
		// and mEndTime is set from it.
		loading();
		getUserInfo();
		getUserSharesList(true);
	}

	private void loadError(final int what, String code,
			final RetryListener retryListener) {
		// The error icon and text are chosen by the error code: "05" and "08" each get their own
		// text with the offline icon, anything else gets the network error icon and text.
		mRlv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.VISIBLE);
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.share_offline);
			mTvErrorTip.setText(R.string.share_offline);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.share_offline);
			mTvErrorTip.setText(R.string.share_error);
		} else {
			mIvIcon.setImageResource(R.drawable.error_network);
			mTvErrorTip.setText(R.string.load_error_tip);
		}
		mTvRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the throttle check, the spinner is shown and onRetry gets the failed code
				// 500 ms later.
				if (ClickThrottle.isTooFrequent())
					return;
				if (retryListener != null) {
					loading();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							retryListener.onRetry(what);
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * 显示加载中
	 */
	final void loading() {
		mRlv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true tells the caller that back was handled here.
		onBack();
		return true;
	}

	private void onBack() {
		// When mIsNeedCheckReturn is set and KfApp reports not ready, the main screen is opened
		// with the task cleared.
		mActivity.finish();
		if (mIsNeedCheckReturn) {
			if (!KfApp.getInstance().isReady())
				ActivityNavigator.openMainClearTask(mActivity);
		}
	}

	final void praise(Share share) {
		// mIsPraise must be set before this call, as onPraise does, because it picks "add" or
		// "remove" and is read again by the 25 result.
		PraiseContent request = new PraiseContent();
		request.setCid(share.getCid());
		request.setContentType(share.getType());
		request.setType(mIsPraise ? "add" : "remove"); // 赞或取消赞（add|remove）
		request(25, request);
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	private int findSharePosition(int cid) {
		// Returns the first index whose cid matches, or -1; the 25 result uses this because the
		// list can change while the request is pending.
		int size = mUserShares.size();
		for (int i = 0; i < size; i++) {
			if (mUserShares.get(i).getCid() == cid)
				return i;
		}
		return -1;
	}

	private void refreshChildInfo() {
		// The child row becomes visible only once a child has arrived with the 41 result.
		mLlChildLine.setVisibility(View.VISIBLE);
		ImageLoaderHelper.getInstance().displayCircle(
				ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(mChildInfo
						.getPortrait())), mIvChildPortrait);
		mTvChildNickname.setText(mChildInfo.getNickname());
		AppHelper.setAgeText(mTvChildAge, mChildInfo.getAge(), mYellowColor);
	}

	private void refreshUserInfo() {
		// The follow button is shown when isAttention is null or false; only the 23 result hides
		// it again.
		if (mUserInfo.getIsAttention() == null ? true : !mUserInfo
				.getIsAttention())
			mRlAttention.setVisibility(View.VISIBLE);
		ImageLoaderHelper.getInstance().displayCircle(
				ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(mUserInfo
						.getPortrait())), mIvUserPortraitView.getPortraitImageView());
		mIvUserPortraitView.setMaster(mUserInfo.getMaster());
		mTvUserNickname.setText(mUserInfo.getNickname());
		// Fans go through FormatUtils.formatCount, while the following count is shown as a plain
		// number.
		mTvFans.setText(FormatUtils.formatCount(mUserInfo.getFans()));
		mTvAttentions.setText(String.valueOf(mUserInfo.getAttention()));
	}

	protected void customMsg(String text) {
		// Like loadError but with the given text and no retry button; used when the 41 result has
		// no user.
		mRlv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(R.drawable.share_offline);
		mTvErrorTip.setText(text);
		mTvRetry.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_space;
	}

	@Override
	public void onClick(View v) {
		// Clicks closer together than ClickThrottle allows are dropped.
		if (ClickThrottle.isTooFrequent())
			return;
		switch (v.getId()) {
		case R.id.ib0:
			onBack();
			break;
		case R.id.rl_attention:
			mLoadingDialog = DialogFactory.createMessageDialog(mActivity,
					"关注中...");
			attentionUser();
			break;
		// The fans and following row in the header gets this listener in setupView; nothing opens
		// until user info has loaded.
		case R.id.ll_fans_attentions:
			if (mUserInfo != null)
				ActivityNavigator.openFansAttentions(mActivity, mUserInfo);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bus registration and every pending delayed runnable are removed, so no queued share
		// request or retry runs after destroy.
		mRlv = null;
		mLv = null;
		mUserShares = null;
		mAdapter = null;
		// 全局事件的移除监听
		EventBus.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onError(int responseCode, ErrorBean error) {
		super.onError(responseCode, error);
		// Only user info (41), shares (38) and follow (23) errors get handling here.
		switch (responseCode) {
		case 41:
			// Passing this as the RetryListener means a retry calls onRetry, which reloads both
			// the info and the shares.
			loadError(responseCode, error.getCode(), this);
			break;
		case 38:
			// Clearing the flag lets the next refresh or load send again; the spinner to stop
			// follows the stored direction of the failed request.
			mIsRequesting = false;
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		}
	}

	/**
	 * Every share is marked followed whatever the event holds; this view's own 23 result posts
	 * this event too, so it also lands here.
	 */
	public void onEventMainThread(IntBoolPair event) {
		int size = mUserShares.size();
		for (int i = 0; i < size; i++) {
			mUserShares.get(i).setIsAttention(true);
		}
		refresh();
	}

	public void onEventMainThread(CommentChangedEvent event) {
		String target = event.getType();
		// Only comment changes on the "content" and "travels" types apply to this list.
		if (!(StringUtil.isEqual("content", target) || StringUtil.isEqual(
				"travels", target)))
			return;
		int size = mUserShares.size();
		for (int i = 0; i < size; i++) {
			Share share = mUserShares.get(i);
			if (event.getCid() == share.getCid()) {
				int comment = share.getComment();
				if (event.isAdded()) {
					comment++;
				} else {
					// The count is floored at 0, so 0 stays 0 instead of going to -1.
					int newComment = comment - 1;
					comment = newComment >= 0 ? newComment : 0;
				}
				share.setComment(comment);
				refresh();
				break;
			}
		}
	}

	public void onEventMainThread(CountValue event) {
		int size = mUserShares.size();
		for (int i = 0; i < size; i++) {
			// The event's count is compared with each share's cid, and only the first match is
			// removed.
			if (event.getCount() == mUserShares.get(i).getCid()) {
				mUserShares.remove(i);
				refresh();
				break;
			}
		}
	}

	public void onEventMainThread(PraiseChangedEvent event) {
		// Only type 5 is applied; the 25 result here posts types 1, 2, 4 and 7, so this view's own
		// posts are not applied twice.
		if (5 != event.getType())
			return;
		int size = mUserShares.size();
		for (int i = 0; i < size; i++) {
			Share share = mUserShares.get(i);
			if (event.getCid() == share.getCid()) {
				boolean isPraise = event.isPraise();
				share.setIsPraise(isPraise);
				int praise = share.getPraise();
				if (isPraise) {
					praise++;
				} else {
					int newPraise = praise - 1;
					praise = newPraise >= 0 ? newPraise : 0;
				}
				share.setPraise(praise);
				mAdapter.updatePraise(i);
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResult(int responseCode, DataResponse response) {
		switch (responseCode) {
		case 999:
			Intent intent = (Intent) response.getData();
			// The user id defaults to 0 when the extra is missing.
			mUserId = intent.getIntExtra("user_id", 0);
			mIsNeedCheckReturn = intent.getBooleanExtra(
					"is_need_check_return", false);
			inits();
			break;
		case 41:
			UserInfos userInfos = (UserInfos) response.getData();
			mUserInfo = userInfos.getUserInfo();
			// With no user the error text is shown and the list stays hidden.
			if (mUserInfo == null) {
				customMsg("无此用户信息");
				break;
			}
			cancelLoading();
			refreshUserInfo();
			List<Child> dataList = userInfos.getChildren();
			// Only the first child is shown in the header.
			if (!ListUtil.isEmpty(dataList)) {
				mChildInfo = dataList.get(0);
				refreshChildInfo();
			}
			break;
		case 38:
			mIsRequesting = false;
			List<Share> dataList1 = (List<Share>) response.getData();
			if (!ListUtil.isEmpty(dataList1)) {
				// Pages arrive newest first; for [900, 800, 700] from empty state mBeginTime
				// becomes 700 and mEndTime 900, and a later load-more sends "history" 700, gets
				// [600, 500] and moves mBeginTime to 500 while mEndTime stays 900.
				long beginTime = dataList1.get(0).getPublish();
				long endTime = dataList1.get(dataList1.size() - 1).getPublish();
				// 设置开始时间和结束时间
				if (0 == mBeginTime || endTime < mBeginTime) // 往下拉列表取更多数据为严格递减的数据
					mBeginTime = endTime;
				if (beginTime > mEndTime) // 最上面的分享时刷新在下面的数据取最新分享的时间
					mEndTime = beginTime;
				// 更新数据源
				if (mIsPullDownToRefresh) {
					// Refresh results go on top and load-more results go at the bottom.
					mUserShares.addAll(0, dataList1);
				} else {
					mUserShares.addAll(dataList1);
				}
				// Any non-empty page removes the empty footer.
				if (mHadAddFooterView) {
					mLv.removeFooterView(mFooterView);
					mHadAddFooterView = false;
				}
				// 刷新数据
				refresh();
			} else {
				// An empty refresh adds the empty footer only if nothing is shown yet; an empty
				// load-more shows a toast instead.
				if (mIsPullDownToRefresh) {
					if (ListUtil.isEmpty(mUserShares)) {
						if (!mHadAddFooterView) {
							mHadAddFooterView = true;
							mLv.addFooterView(mFooterView);
						}
					}
				} else {
					ToastUtil.showBottomToast(mActivity, "没有更多分享了");
				}
			}
			// 停止刷新
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			// On success the follow button is hidden and the fan count is raised by one locally,
			// without refetching the user info.
			ToastUtil.showBottomToast(mActivity, "已关注" + mUserInfo.getNickname());
			mRlAttention.setVisibility(View.GONE);
			mUserInfo.setFans(mUserInfo.getFans() + 1);
			mTvFans.setText(FormatUtils.formatCount(mUserInfo.getFans()));
			// 广播关注结果
			IntBoolPair event = new IntBoolPair(mUserId, true); // 将被关注的用户id
			EventBus.getDefault().post((event)); // 广播关注结果
			break;
		case 25:
			// The share is found again by cid; if it was removed meanwhile, nothing is updated and
			// no events are posted.
			mPraisePosition = findSharePosition(mPraiseCid);
			if (mPraisePosition < 0)
				break;
			Share share = mUserShares.get(mPraisePosition);
			share.setIsPraise(mIsPraise);
			int cid = share.getCid();
			int praise = share.getPraise();
			if (mIsPraise) {
				praise++;
			} else {
				int newPraise = praise - 1;
				praise = newPraise >= 0 ? newPraise : 0;
			}
			share.setPraise(praise);
			mAdapter.updatePraise(mPraisePosition);
			// The same cid and praise state are posted four times with types 1, 2, 4 and 7.
			PraiseChangedEvent praiseChangedEvent = new PraiseChangedEvent(
					1, cid, mIsPraise);
			EventBus.getDefault().post((praiseChangedEvent));
			praiseChangedEvent = new PraiseChangedEvent(
					2, cid, mIsPraise);
			EventBus.getDefault().post((praiseChangedEvent));
			praiseChangedEvent = new PraiseChangedEvent(
					4, cid, mIsPraise);
			EventBus.getDefault().post((praiseChangedEvent));
			praiseChangedEvent = new PraiseChangedEvent(
					7, cid, mIsPraise);
			EventBus.getDefault().post((praiseChangedEvent));
			break;
		}
	}

	@Override
	public void onRetry(int what) {
		// The code passed in is ignored; both requests are always re-sent.
		getUserInfo();
		getUserSharesList(true);
	}

	@Override
	protected void setupView() {
		super.setupView();
		mYellowColor = getResources().getColor(R.color.yellow);
		// Swipe refresh reloads the header and asks for newer shares, and load-more asks for older
		// ones.
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getUserInfo();
				getUserSharesList(true);
			}
		});
		mRlv.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				getUserSharesList(false);
			}
		});
		View headerView = View.inflate(mActivity, R.layout.lv_header_user_space,
				null);
		mTvUserNickname = (TextView) headerView.findViewById(R.id.tv_nickname);
		mIvUserPortraitView = (PortraitView) headerView
				.findViewById(R.id.civ_portrait);
		mLlFansAttentions = (LinearLayout) headerView
				.findViewById(R.id.ll_fans_attentions);
		mLlFansAttentions.setOnClickListener(this);
		mTvFans = (TextView) headerView.findViewById(R.id.tv_fans);
		mTvAttentions = (TextView) headerView.findViewById(R.id.tv_attentions);
		mLlChildLine = (LinearLayout) headerView
				.findViewById(R.id.ll_child_line);
		mTvChildNickname = (TextView) headerView
				.findViewById(R.id.tv_child_nickname);
		mIvChildPortrait = (CircleImageView) headerView
				.findViewById(R.id.iv_child_portrait);
		mTvChildAge = (TextView) headerView.findViewById(R.id.tv_child_age);
		// The header must be added before attachListView; the empty footer is only inflated here
		// and is attached by the 38 result.
		mLv.addHeaderView(headerView);
		mRlv.attachListView(mLv);
		mFooterView = View.inflate(mActivity, R.layout.lv_footer_empty, null);
		// 广播的注册监听
		EventBus.getDefault().register(this);
	}
}
