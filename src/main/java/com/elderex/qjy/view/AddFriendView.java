/*
 * Lists recommended users with pull-to-refresh for newer entries and load-more for older ones, and
 * lets the user follow one of them. getInterestUsersList sends a delayed page request whose code
 * tells refresh from load-more. onResult merges each page into mInterestUsers and widens the
 * mBeginTime/mEndTime window that later requests use. A follow goes through onAttention and
 * request code 23, then marks the user and posts an IntBoolPair on EventBus. onEventMainThread
 * receives such events, including this view's own, and updates the matching user; the EventBus
 * registration made in setupView is undone in onDestroy.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetInterestUsersList;
import com.elderex.qjy.data.res.InterestUsers;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.InterestUsersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 添加好友
 */
public class AddFriendView extends BaseFloatTitleView implements
		View.OnClickListener, AttentionListener, RetryListener {

	@ViewInject(id = R.id.rlv)
	private RefreshListView mRlv;
	@ViewInject(id = R.id.lv)
	private ListView mLv;

	/**
	 * Backing list shared with mAdapter; refreshed items go to the front and loaded pages to the
	 * end.
	 */
	private List<User_New> mInterestUsers = new ArrayList<User_New>();
	private InterestUsersAdapter mAdapter;

	/**
	 * Mode of the latest page request; the result and error handlers reset it from the request
	 * code.
	 */
	boolean mIsPullDownToRefresh;
	private Handler mHandler = new Handler();

	private LinearLayout mLlContacts;
	private LinearLayout mLlSinaWeibo;
	private LinearLayout mLlWeixin;
	private LinearLayout mLlQQ;

	private Dialog mLoadingDialog;
	/**
	 * Position and user of the follow in progress, read back when code 23 returns.
	 */
	private int mPosition;
	private User_New mAttentionUser;

	/**
	 * Oldest begin time and newest end time seen in any page; both stay 0 until the first
	 * non-empty page arrives.
	 */
	long mBeginTime;
	long mEndTime;

	public AddFriendView(AbsActivity activity) {
		super(activity);
	}

	private void attentionUser(int friend) {
		// Type "add" with the friend's id asks to follow that user.
		AttentionUser req = new AttentionUser();
		req.setFriend(friend);
		req.setType("add");
		// Request code 23 is the follow call, 24 is the refresh list load and 25 the page load.
		// onResult and onError branch on the same codes.
		request(23, req);
	}

	final void getInterestUsersList(final boolean isPullDownToRefresh) {
		// The request is sent 500 ms later. The mode is carried by the request code, so each
		// result is read with the mode of its own request.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mIsPullDownToRefresh = isPullDownToRefresh;
				GetInterestUsersList req = new GetInterestUsersList();
				// Pages hold 18 users. While the matching bound is 0, no type or time is set, so
				// the first load asks without a window; later, refresh asks with "update" after
				// mEndTime and load-more with "history" before mBeginTime.
				req.setCount(18);
				if (isPullDownToRefresh) {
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
				request(isPullDownToRefresh ? 24 : 25, req);
			}
		}, 500);

	}

	private void initListViewHeader() {
		View header = View.inflate(mActivity, R.layout.header_add_friend, null);
		mLlContacts = (LinearLayout) header.findViewById(R.id.llContacts);
		mLlContacts.setOnClickListener(this);
		mLlSinaWeibo = (LinearLayout) header.findViewById(R.id.llSinaWeibo);
		mLlSinaWeibo.setOnClickListener(this);
		mLlWeixin = (LinearLayout) header.findViewById(R.id.llWeixin);
		mLlWeixin.setOnClickListener(this);
		mLlQQ = (LinearLayout) header.findViewById(R.id.llQQ);
		mLlQQ.setOnClickListener(this);
		mLv.addHeaderView(header);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_friend;
	}

	@Override
	public void onAttention(int position, boolean enable, int userId) {
		// The followed user is picked from mInterestUsers at this position when the follow starts.
		mPosition = position;
		// Takes the user at position in mInterestUsers; the id sent is the userId argument.
		mAttentionUser = mInterestUsers.get(mPosition);
		// The dialog is kept so both the result and the error path for code 23 can dismiss it.
		mLoadingDialog = DialogFactory.createMessageDialog(mActivity, "关注中...");
		attentionUser(userId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
    {
        super.onDestroy();
        // Fields are cleared after super.onDestroy; the EventBus unregister pairs with the
        // register call at the end of setupView.
        mRlv = null;
        mLv = null;
        mInterestUsers = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
    }
	
	@Override
	protected void onError(int requestCode, ErrorBean err) {
		super.onError(requestCode, err);
		switch (requestCode) {
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			AppHelper.showMessageIfNeeded(mActivity, err);
			break;
		case 24:
		case 25:
			mIsPullDownToRefresh = requestCode == 24;
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			// The error view with retry appears only while the list is still empty; with data
			// already shown, only the refresh or load indicator stops.
			if (ListUtil.isEmpty(mInterestUsers)) {
				loadError(requestCode, err.getMessage(), this);
			}
			break;
		}
	}
	
	 /** Eventbus 响应方法 */
    public void onEventMainThread(IntBoolPair pair) {
        // Matches userId against the pair's count and stops at the first match, so each event
        // changes at most one user.
        int size = mInterestUsers.size();
        for (int i = 0; i < size; i++) {
        	User_New user = mInterestUsers.get(i);
            if (user.getUserId() == pair.getCount()) {
                user.setAttention(pair.getEnabled());
                refresh();
                break;
            }
        }
    }

	@Override
	protected void onResult(int requestCode, DataResponse res) {
		switch (requestCode) {
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			User_New user = mAttentionUser;
			// mAttentionUser was taken in onAttention, so a list change between tap and response
			// does not change which user is marked.
			user.setAttention(true);
			ToastUtil.showBottomToast(mActivity, "已关注" + user.getNickname());
			 // 通知关注状态变化
            EventBus.getDefault().post(new IntBoolPair(user.getUserId(), true));
			refresh();
			break;
		case 24:
		case 25:
			mIsPullDownToRefresh = requestCode == 24;
			InterestUsers interestUsers = (InterestUsers) res.getData();
			List<User_New> users = interestUsers.getUsers();
			if (!ListUtil.isEmpty(users)) {
				long beginTime = interestUsers.getBeginTime();
				long endTime = interestUsers.getEndTime();
				// Keeps the widest window: beginTime is taken when nothing is stored yet or when
				// it is earlier, endTime only when it is later.
				if (0 == mBeginTime || beginTime < mBeginTime) {
					mBeginTime = beginTime;
				}
				if (endTime > mEndTime) {
					mEndTime = endTime;
				}
				if (mIsPullDownToRefresh) {
					mInterestUsers.addAll(0, users);
				} else {
					mInterestUsers.addAll(users);
				}
				cancelLoading();
				refresh();
			} else {
				// An empty page on refresh shows the no-recommendation message only if nothing is
				// listed; on load-more it tells the user there is no more data.
				if (mIsPullDownToRefresh) {
					if (ListUtil.isEmpty(mInterestUsers)) {
						customMsg("暂无推荐");
					}
				} else {
					ToastUtil.showBottomToast(mActivity, "没有更多数据了");
				}
			}
			// Stops whichever indicator this request started, on both the empty and the non-empty
			// branch.
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
		}
	}

	@Override
	public void onRetry(int requestCode) {
		switch (requestCode) {
		// Either failed list request is retried as a refresh.
		case 24:
		case 25:
			getInterestUsersList(true);
			break;
		}

	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setupView() {
		super.setupView();
		setTbTitle(R.string.title_add_friend);
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getInterestUsersList(true);
			}
		});
		mRlv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				getInterestUsersList(false);
			}
		});

		// A blank header of fixed height is added before attachListView and setAdapter.
		View header = View.inflate(mActivity, R.layout.white_header, null);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_add_friend)));
		mLv.addHeaderView(header);
		mRlv.attachListView(mLv);
		mAdapter = new InterestUsersAdapter(mActivity, mInterestUsers,
				R.layout.item_friend, this);
		mLv.setAdapter(mAdapter);
		// Shows the loading state, then asks for the first page as a refresh; since mEndTime is
		// still 0, that request carries no type or time.
		loading();
		getInterestUsersList(true);
        EventBus.getDefault().register(this);
	}
}
