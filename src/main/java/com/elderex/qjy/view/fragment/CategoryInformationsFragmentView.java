/*
 * Shows a paged list of information items for one category, with pull-down refresh for newer items
 * and load-more for older ones. Setup begins when onResult receives request 911 carrying the
 * category in a Bundle. inits then wires the listeners, header and adapter, shows loading, sends
 * the first fetch and registers on EventBus. Fetches go out as request 50. The newest and oldest
 * timestamps seen bound later "update" and "history" requests. mIsRequesting and
 * mIsPullDownToRefresh are shared between the sender and onResult/onError. Panel switching mirrors
 * BaseUiFragmentView but also toggles mLlTip and the refresh list.
 */
package com.elderex.qjy.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetInformationsList;
import com.elderex.qjy.data.res.CategoryInformations;
import com.elderex.qjy.data.res.InformationDesc;
import com.elderex.qjy.view.adapter.InformationsAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class CategoryInformationsFragmentView extends BaseFragmentView implements RetryListener {
	
	@ViewInject(id = R.id.information_category_rlv)
	private RefreshListView mRlv;
	@ViewInject(id = R.id.information_category_lv)
	private ListView mLv;
	@ViewInject(id = R.id.base_ui_fragment_ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.base_ui_fragment_ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.base_ui_fragment_ll_tip)
	private LinearLayout mLlTip;
	@ViewInject(id = R.id.common_error_layout_iv_icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.common_error_layout_tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.common_error_layout_tv_retry)
	private TextView mTvRetry;
	
	/**
	 * Backing list handed to the adapter: refreshed items are prepended and older pages appended.
	 * onDestroy sets it to null.
	 */
	private List<InformationDesc> mInformations = new ArrayList<InformationDesc>();
	private InformationsAdapter mAdapter;
	
	Handler mHandler = new Handler();
	String mCategory;
	/**
	 * Direction of the request in flight, read by onResult and onError to decide where items go
	 * and which indicator to stop.
	 */
	boolean mIsPullDownToRefresh;
	boolean mIsRequesting;
	/**
	 * mBeginTime holds the oldest and mEndTime the newest time returned so far; 0 means no page
	 * has arrived yet.
	 */
	long mBeginTime;
	long mEndTime;
	
	public CategoryInformationsFragmentView(AbsFragment absFragment) {
		super(absFragment);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_category_informations;
	}
	
	private void inits() {
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getInformationsList(true);
			}
		});
		mRlv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				getInformationsList(false);
			}
		});
		View headerView = View.inflate(mActivity, R.layout.details_header_view, null);
		headerView.setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.details_header_height)));
		// The header is added before setAdapter, which older ListView versions require.
		mLv.addHeaderView(headerView);
		mRlv.attachListView(mLv);
		mAdapter = new InformationsAdapter(mActivity, mInformations,
				R.layout.item_details_list);
		mLv.setAdapter(mAdapter);
		loading();
		// First fetch counts as a pull-down. With mEndTime still 0 it carries no type or time.
		getInformationsList(true);
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Each request starts 500 ms after the call. Only one request is pending at a time, and
	 * mIsPullDownToRefresh is set when it is sent, so its result or error is handled for it.
	 */
	final void getInformationsList(final boolean isPullDownToRefresh) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// While a request is pending, the new one is dropped and only the spinner of the
				// gesture that asked for it is stopped.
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
				GetInformationsList req = new GetInformationsList();
				req.setCount(18);
				req.setCategory(mCategory);
				// Example: if the first page returned endTime 1000 and beginTime 400, a pull-down
				// sends "update" with time 1000 and a load-more sends "history" with time 400.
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
				request(50, req);
			}
		}, 500L);
	}
	
	private void refresh() {
		cancelLoading();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		if (mInformations!= null) {
			mInformations.clear();
			mInformations = null;
		}
		EventBus.getDefault().unregister(this);
		// Cancels pending delayed fetches and retries so they cannot run after teardown.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	protected void cancelLoading() {
		mRlv.setVisibility(View.VISIBLE);
		mLlTip.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	protected void loading() {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	protected void loadError(final int actionId, String code, final RetryListener listener) {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.VISIBLE);
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.no_network_img);
			mTvErrorTip.setText(R.string.load_error_tip2);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.no_network_img);
			mTvErrorTip.setText(R.string.load_error_tip3);
		} else {
			mIvIcon.setImageResource(R.drawable.failure_img);
			mTvErrorTip.setText(R.string.load_error_tip1);
		}
		mTvRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				if (listener != null) {
					loading();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							listener.onRetry(actionId);
						}
					}, 500L);
				}
			}
		});
	}

	protected void customMsg(String msg) {
		customMsg(R.drawable.no_network_img, msg);
	}

	protected void customMsg(int imgResId, String msg) {
		mRlv.setVisibility(View.GONE);
		mLlTip.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(imgResId);
		mTvErrorTip.setText(msg);
		mTvRetry.setVisibility(View.GONE);
	}
	
	@Override
	protected void onError(int requestId, ErrorBean error) {
		super.onError(requestId, error);
		switch (requestId) {
		case 50:
			// Clearing the flag lets the next fetch go out.
			mIsRequesting = false;
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			// The error panel appears only when nothing is listed. If items are already shown,
			// they stay and only the indicator stops.
			if (ListUtil.isEmpty(mInformations)) {
				loadError(requestId, error.getCode(), this);
			}
			break;
		}
	}
	
	@Override
	protected void onResult(int requestId, DataResponse result) {		
		switch (requestId) {
		// Request 911 delivers the fragment's arguments. Nothing else is set up until it arrives.
		case 911:
			Bundle bundle = (Bundle) result.getData();
			mCategory = bundle.getString("information_category");
			inits();
			break;
		case 50:
			mIsRequesting = false;
			CategoryInformations categoryInformations = (CategoryInformations) result.getData();
			List<InformationDesc> infos = categoryInformations.getInfos();
			if (!ListUtil.isEmpty(infos)) {
				long beginTime = categoryInformations.getBeginTime();
				long endTime = categoryInformations.getEndTime();
				// A zero mBeginTime means unset, and the oldest time is kept. Example: with 500
				// stored, a page beginning at 300 replaces it, while one beginning at 700 leaves
				// 500.
				if (0 == mBeginTime || beginTime < mBeginTime) {
					mBeginTime = beginTime;
				}
				if (endTime > mEndTime) {
					mEndTime = endTime;
				}
				if (mIsPullDownToRefresh) {
					// Newer items go on top of the list.
					mInformations.addAll(0, infos);
				} else {
					mInformations.addAll(infos);
				}
				refresh();
			} else {
				// An empty refresh shows a message without retry only if the list is also empty.
				// An empty load-more only shows a toast.
				if (mIsPullDownToRefresh) {
					if (ListUtil.isEmpty(mInformations)) {
						customMsg("暂无资讯");
					}
				} else {
					ToastUtil.showBottomToast(mActivity, "没有更多资讯了");
				}
			}
			// Stops whichever indicator started this request, on both the empty and non-empty
			// paths.
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
		}
	}

	@Override
	public void onRetry(int actionId) {
		switch (actionId) {
		case 50:
			getInformationsList(true);
			break;
		}
	}
	
	// Updates the comment count of the first matching information and redraws the list.
	public void onEventMainThread(CommentChangedEvent event) {
		if (StringUtil.isEqual("information", event.getType())) {
			int infoId = event.getInfoId();
			for (InformationDesc desc : mInformations) {
				if (infoId == desc.getInfoId()) {
					int commentCount = desc.getComment();
					if (event.isAdd()) {
						commentCount++;
					} else {
						// The count never drops below zero. Removing a comment at 0 leaves 0.
						if (commentCount - 1 < 0) {
							commentCount = 0;
						} else {
							commentCount--;
						}
					}
					desc.setComment(commentCount);
					refresh();
					// Stops at the first item with a matching id.
					return;
				}
			}
		}
	}
}
