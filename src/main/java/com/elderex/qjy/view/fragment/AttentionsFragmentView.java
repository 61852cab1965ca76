/*
 * Shows a feed of Share items in a pull-to-refresh list, fetched with request action 29, and
 * handles follow (action 23) and praise (action 25) requests raised from the adapter's rows.
 * setupView registers with EventBus, wires the refresh and load-more listeners and starts the
 * first load; onResult and onError receive the replies. The shared mAttentions list backs the
 * adapter, while mBeginTime/mEndTime (publish times) and the server-supplied mRBeginTime/mREndTime
 * track the oldest and newest bounds seen, so later requests can ask for newer or older pages.
 * EventBus handlers patch the loaded items when comments, praises, portraits, nicknames, share
 * counts or removals happen elsewhere.
 */
package com.elderex.qjy.view.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CodeValue;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.event.ShareCountChangedEvent;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.event.UrlValue;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetAttentionsList;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.UserAttentions;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.AttentionsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class AttentionsFragmentView extends BaseFragmentView implements
		RetryListener {

	/**
	 * Row position whose follow state is being changed; set by the AttentionListener and read back
	 * in onResult case 23.
	 */
	int mAttentionPosition;
	private AttentionsAdapter mAdapter;
	@ViewInject(id = R.id.attentions_ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.fragment_list_ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.attentions_tv_retry)
	private TextView mTvRetry;
	@ViewInject(id = R.id.attentions_ll_tip)
	private LinearLayout mLlTip;
	@ViewInject(id = R.id.fragment_list_lv)
	private ListView mLv;

	@ViewInject(id = R.id.fragment_list_lrv)
	private RefreshListView mRlv;
	@ViewInject(id = R.id.attentions_iv_icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.attentions_tv_error_tip)
	private TextView mTvErrorTip;
	/**
	 * Created when a follow request starts and dismissed when action 23 succeeds or fails.
	 */
	Dialog mLoadingDialog;
	int mFriendId;
	boolean mIsAttention;
	int mPraisePosition;
	/**
	 * The praise reply looks the item up by this cid rather than by position, so it still finds
	 * the right row if the list shifted while the request was in flight.
	 */
	private int mPraiseCid;
	boolean mIsPraise;
	List<Share> mAttentions = new ArrayList<Share>();
	Handler mHandler = new Handler();
	private int mNowUserId;
	public AttentionsFragmentView(AbsFragment f) {
		super(f);
	}

	/**
	 * Sends action 23 with "add" or "remove" taken from mIsAttention, so callers must set
	 * mFriendId and mIsAttention first.
	 */
	final void attentionUser() {
		AttentionUser mParams = new AttentionUser();
		mParams.setFriend(mFriendId);
		mParams.setType(mIsAttention ? "add" : "remove");
		request(23, mParams);
	}

	private void cancelLoading() {
		mRlv.setVisibility(View.VISIBLE);
		mLlTip.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	/**
	 * Shows the tip panel like loadError does, but hides the retry button because this message
	 * needs no action.
	 */
	private void customMsg(int drawableId, String text) {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(drawableId);
		mTvErrorTip.setText(text);
		mTvRetry.setVisibility(View.GONE);
	}

	private void customMsg(String text) {
		customMsg(R.drawable.icon_warn, text);
	}

	/**
	 * Direction of the last list request, set when it is sent; onResult and onError use it to
	 * choose between prepending and appending and to know which spinner to stop.
	 */
	boolean mIsPullDownToRefresh;
	long mBeginTime;
	long mEndTime;
	long mRBeginTime;
	long mREndTime;
	/**
	 * Stays true until the first action 29 reply; while true, a pull-down request is sent without
	 * the "update" type.
	 */
	boolean mIsFirst = true;

	/**
	 * Waits 500 ms, then asks for 18 items: a pull-down sends the upper bounds to get newer items,
	 * and load-more sends "history" with the lower bounds to get older ones.
	 */
	final void getAttentionList(final boolean isPullDownToRefresh) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mIsPullDownToRefresh = isPullDownToRefresh;
				GetAttentionsList mParams = new GetAttentionsList();
				mParams.setCount(18);
				if (isPullDownToRefresh) {
					if (!mIsFirst) {
						mParams.setType("update");
					}
					mParams.setTime(mEndTime);
					mParams.setRtime(mREndTime);
				} else {
					mParams.setType("history");
					mParams.setTime(mBeginTime);
					mParams.setRtime(mRBeginTime);
				}
				request(29, mParams);
			}
		}, 500);
	}

	/**
	 * Error codes "05" and "08" get the warning icon and their own messages, and any other code
	 * gets the network-unavailable message. A retry click is dropped if it is throttled or no
	 * listener was given; otherwise the loading panel shows and onRetry runs 500 ms later.
	 */
	private void loadError(final int actionId, String code,
			final RetryListener l) {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.VISIBLE);
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.icon_warn);
			mTvErrorTip.setText(R.string.load_medal_info_error);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.icon_warn);
			mTvErrorTip.setText(R.string.tip_no_data);
		} else {
			mIvIcon.setImageResource(R.drawable.icon_warningn);
			mTvErrorTip.setText(R.string.tip_network_unavailable);
		}
		mTvRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				if (l == null) {
					return;
				}
				loading();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						l.onRetry(actionId);
					}
				}, 500);
			}
		});
	}

	@Override
	public void onDestroy() {
		if (mAttentions != null) {
			mAttentions.clear();
			mAttentions = null;
		}
		EventBus.getDefault().unregister(this);
		// Drops pending delayed requests and retry runnables, so none of them runs after the view
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onError(int actionId, ErrorBean e) {
		super.onError(actionId, e);
		switch (actionId) {
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			break;
		// The error panel appears only when nothing is loaded, so a failed refresh or page load
		// keeps the existing rows on screen.
		case 29:
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			if (ListUtil.isEmpty(mAttentions)) {
				loadError(actionId, e.getCode(), this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * onResult case 23 posts IntBoolPair itself, so every follow change ends here: all four bounds
	 * are reset and the list is reloaded from scratch.
	 */
	public void onEventMainThread(IntBoolPair event) {
		mBeginTime = 0;
		mEndTime = 0;
		mRBeginTime = 0;
		mREndTime = 0;
		mAttentions.clear();
		loading();
		getAttentionList(true);
	}

	/**
	 * The event code is matched against user ids and its text becomes the portrait; there is no
	 * break, so every item by that user is updated.
	 */
	public void onEventMainThread(IntStringPair event) {
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			User_New u = mAttentions.get(i).getUser();
			if (u != null && u.getUserId() == event.getCode()) {
				u.setPortrait(event.getText());
			}
		}
		refresh();
	}

	public void onEventMainThread(CodeValue event) {
		getAttentionList(true);
	}

	/**
	 * Only "content" and "travels" comments count, and only the first item with the cid changes; a
	 * removal is floored at zero, so 3 becomes 2 and 0 stays 0.
	 */
	public void onEventMainThread(CommentChangedEvent event) {
		String type = event.getType();
		if (!(StringUtil.isEqual("content", type) || StringUtil.isEqual(
				"travels", type))) {
			return;
		}
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			Share s = mAttentions.get(i);
			if (event.getCid() == s.getCid()) {
				int comment = s.getComment();
				if (event.isAdd()) {
					comment++;
				} else {
					comment = comment - 1 >= 0 ? comment - 1 : 0;
				}
				s.setComment(comment);
				refresh();
				break;
			}
		}
	}

	/**
	 * The event count holds the cid of a removed item. If that item's publish time was a bound,
	 * the bound is cleared and then rebuilt from the remaining items. For example, with items at
	 * 100, 200 and 300 and mBeginTime at 100, removing the 100 item gives 0 and then 200.
	 */
	public void onEventMainThread(CountValue event) {
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			Share data = mAttentions.get(i);
			if (event.getCount() == data.getCid()) {
				if (mBeginTime == data.getPublish()) {
					mBeginTime = 0;
				}
				if (mEndTime == data.getPublish()) {
					mEndTime = 0;
				}
				mAttentions.remove(i);
				refresh();
				break;
			}
		}

		// Recompute the time range from the remaining items
		size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			Share data = mAttentions.get(i);
			
			long time = data.getPublish();
			// Zero means unset, so the first remaining item sets the lower bound.
			if (0 == mBeginTime || time < mBeginTime) {
				mBeginTime = time;
			}
			if (time > mEndTime) {
				mEndTime = time;
			}
		}
	}

	/**
	 * Disabled messages are ignored; otherwise the text becomes the nickname on every item posted
	 * by the logged-in user.
	 */
	public void onEventMainThread(StatusMessage event) {
		if (!event.getEnabled()) {
			return;
		}
		String msg = event.getMessage();
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			User_New n = mAttentions.get(i).getUser();
			if (n != null && n.getUserId() == mNowUserId) {
				n.setNickname(msg);
			}
		}
		refresh();
	}

	public void onEventMainThread(ShareCountChangedEvent event) {
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			Share s = mAttentions.get(i);
			if (event.getCid() == s.getCid()) {
				s.setUcount(event.getUcount());
				refresh();
				break;
			}
		}
	}

	public void onEventMainThread(UrlValue url) {
		getAttentionList(true);
	}

	/**
	 * Only type 1 is applied; this class posts types 2, 4 and 6 after its own praise, so those
	 * posts are never counted twice here. Only the changed row is redrawn, through updatePraise.
	 */
	public void onEventMainThread(PraiseChangedEvent event) {
		int type = event.getType();
		if (1 != type) {
			return;
		}

		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			Share s = mAttentions.get(i);
			if (event.getCid() == s.getCid()) {
				boolean isPraise = event.isPraise();
				s.setIsPraise(isPraise);
				int praise = s.getPraise();
				if (isPraise) {
					praise++;
				} else {
					praise = praise - 1 >= 0 ? praise - 1 : 0;
				}
				s.setPraise(praise);
				mAdapter.updatePraise(i);
				break;
			}
		}
	}

	@Override
	protected void onResult(int actionId, DataResponse response) {
		switch (actionId) {
		case 23:
			// Position was recorded when the follow started; the IntBoolPair posted below also
			// makes this view reload its list.
			Share s = mAttentions.get(mAttentionPosition);
			s.setIsAttention(mIsAttention);
			mAdapter.updateAttention(mAttentionPosition);
			DialogFactory.dismissDialog(mLoadingDialog);
			EventBus.getDefault()
					.post(new IntBoolPair(mFriendId, mIsAttention));
			break;
		case 25:
			// If the item has gone by the time the reply arrives, findSharePosition returns -1 and
			// the reply is dropped.
			mPraisePosition = findSharePosition(mPraiseCid);
			if (mPraisePosition < 0)
				break;
			s = mAttentions.get(mPraisePosition);
			s.setIsPraise(mIsPraise);
			int cid = s.getCid();
			int praise = s.getPraise();
			if (mIsPraise) {
				praise++;
			} else {
				praise = praise - 1 >= 0 ? praise - 1 : 0;
			}
			s.setPraise(praise);
			mAdapter.updatePraise(mPraisePosition);
			// The new praise state is broadcast under types 2, 4 and 6 for other listeners; this
			// view's own handler ignores them.
			EventBus.getDefault().post(
					new PraiseChangedEvent(2, cid,
							mIsPraise));
			EventBus.getDefault().post(
					new PraiseChangedEvent(4, cid,
							mIsPraise));
			EventBus.getDefault().post(
					new PraiseChangedEvent(6, cid,
							mIsPraise));
			break;
		case 29:
			UserAttentions body = (UserAttentions) response.getData();
			long beginTime = body.getBeginTime();
			long endTime = body.getEndTime();
			long rbeginTime = body.getRbeginTime();
			long rendTime = body.getRendTime();
			mIsFirst = false;
			// Lower bounds take the smaller positive value, with 0 meaning unset. For example, a
			// current 500 and a reply of 300 give 300, while a reply of 0 leaves 500.
			if (0 == mBeginTime || (beginTime > 0 && beginTime < mBeginTime)) {
				mBeginTime = beginTime;
			}
			if (endTime > mEndTime) {
				mEndTime = endTime;
			}
			if (0 == mRBeginTime
					|| (rbeginTime > 0 && rbeginTime < mRBeginTime)) {
				mRBeginTime = rbeginTime;
			}
			if (rendTime > mREndTime) {
				mREndTime = rendTime;
			}
			List<Share> data = body.getTravels();
			if (!ListUtil.isEmpty(data)) {
				// Newer items from a pull-down go to the top, and older pages are added at the
				// bottom.
				if (mIsPullDownToRefresh) {
					mAttentions.addAll(0, data);
				} else {
					mAttentions.addAll(data);
				}
				cancelLoading();
				refresh();
			} else if (mIsPullDownToRefresh) {
				if (ListUtil.isEmpty(mAttentions)) {
					customMsg("还没有分享哦~");
				}
			} else {
				ToastUtil.showBottomToast(mActivity, "没有更多数据了");
			}
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Linear search by cid that returns -1 when no item matches.
	 */
	private int findSharePosition(int cid) {
		int size = mAttentions.size();
		for (int i = 0; i < size; i++) {
			if (mAttentions.get(i).getCid() == cid)
				return i;
		}
		return -1;
	}

	private void refresh() {
		// With an empty list, the no-data panel (code "08", with retry) shows and all four bounds
		// go back to 0, so the next request starts from scratch.
		if (ListUtil.isEmpty(mAttentions)) {
			loadError(29, "08", this);
			mBeginTime = 0;
			mEndTime = 0;
			mRBeginTime = 0;
			mREndTime = 0;
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRetry(int actionId) {
		// Only the list load (action 29) can be retried, and it retries as a pull-down refresh.
		switch (actionId) {
		case 29:
			getAttentionList(true);
			break;

		default:
			break;
		}
	}

	final void loading() {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list;
	}

	/**
	 * Sends action 25 for the item's cid and content type; mIsPraise must already hold the wanted
	 * state.
	 */
	final void praise(Share share) {
		PraiseContent mPraiseContent = new PraiseContent();
		mPraiseContent.setCid(share.getCid());
		mPraiseContent.setContentType(share.getType());
		mPraiseContent.setType(mIsPraise ? "add" : "remove");
		request(25, mPraiseContent);
	}

	@Override
	protected void setupView() {
		super.setupView();
		User user = LocalStore.getCurrentUser();
		// Without a stored user the login dialog shows and nothing is wired: no listeners, no
		// adapter, no EventBus registration.
		if (null == user) {
			loginAgain();
			return;
		}
		mNowUserId = user.getId();
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getAttentionList(true);
			}
		});
		mRlv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				getAttentionList(false);
			}
		});

		// The footer_list layout is added as a header view with a fixed height of dp_95.
		View footer = View.inflate(mActivity, R.layout.footer_list, null);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.dp_95)));
		mLv.addHeaderView(footer);
		mRlv.attachListView(mLv);

		mAdapter = new AttentionsAdapter(mActivity, mAttentions,
				new AttentionListener() {

					@Override
					public void onAttention(int position, boolean isAttention,
							int friendId) {
						// Position, friend and target state are stored before attentionUser, which
						// reads them, and before the reply, which uses them again.
						mAttentionPosition = position;
						mFriendId = friendId;
						mIsAttention = isAttention;
						mLoadingDialog = DialogFactory.createMessageDialog(
								mActivity, mIsAttention ? "关注中..." : "取消关注中...");
						attentionUser();
					}
				}, new PraiseListener() {

					@Override
					public void onPraise(int position, boolean isPraise) {
						// mIsPraise and mPraiseCid must be set before praise(), which reads the
						// flag, and before the reply, which finds the row by the cid.
						mIsPraise = isPraise;
						mPraiseCid = mAttentions.get(position).getCid();
						praise(mAttentions.get(position));
					}
				}, false);
		mLv.setAdapter(mAdapter);
		// Registration happens before the first load, so events raised while that load is pending
		// still reach the handlers.
		EventBus.getDefault().register(this);
		loading();
		getAttentionList(true);
	}
}
