/*
 * Shows a scrolling list of recommendations under a header that holds an auto-paging banner and an
 * education grid, with a title bar that tints as the header scrolls away. lazyLoad builds the
 * header, wires the refresh, load-more and scroll listeners, and sends three requests: 74 for
 * educations, 97 for banners and 98 for recommendations. onResult and onError dispatch on those
 * same action ids. The list is paged by time, with pull-down using mEndTime and prepending, and
 * load-more using mBeginTime and appending. Banner auto-paging is a self-rescheduling Runnable on
 * mHandler, stopped on touch-down and pause and restarted on touch-up and resume.
 */
package com.elderex.qjy.view.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.common.widget.banner.BannerAdapter;
import com.elderex.qjy.common.widget.banner.BannerIndicator;
import com.elderex.qjy.common.widget.banner.BannerViewPager;
import com.elderex.qjy.common.widget.banner.OnTouchStateListener;
import com.elderex.qjy.data.req.GetEducationsList;
import com.elderex.qjy.data.req.GetRecommendsList;
import com.elderex.qjy.data.req.GetTopRecommend;
import com.elderex.qjy.data.res.Recommend_New;
import com.elderex.qjy.data.res.RecommendsList;
import com.elderex.qjy.view.adapter.EducationsAdapter;
import com.elderex.qjy.view.adapter.RecommendsAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.GridViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

public class FunnyPlayFragmentView extends BaseFragmentView implements
		View.OnClickListener, RetryListener {
	/**
	 * Banner pager from the inflated header; stays null until lazyLoad runs, which is why addSnap
	 * checks it.
	 */
	BannerViewPager mVp;
	private BannerIndicator mIndicator;
	private GridViewInListView mGv;
	private RecommendsAdapter mAdapter;
	@ViewInject(id = R.id.rlv)
	private RefreshListView mRlv;
	@ViewInject(id = R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.rl_title_bar)
	private RelativeLayout mRlTitleBar;
	private RelativeLayout mRlBanner;
	@ViewInject(id = R.id.iv_search, click = "onClick")
	private ImageView mIvSearch;
	@ViewInject(id = R.id.tv_city, click = "onClick")
	private TextView mTvCity;
	@ViewInject(id = R.id.iv_title)
	private ImageView mIvTitle;
	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.iv_icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.tv_retry)
	private TextView mTvRetry;
	/**
	 * Last alpha applied to the title bar, from 0 up to the 204 ceiling used by onScroll; it is
	 * compared first so repeated scroll events do not repaint.
	 */
	private int mAlpha;
	private int mBlueColor;
	private int mWhiteColor;
	private Drawable mBlueDrawable;
	private Drawable mWhiteDrawable;
	/**
	 * Starts false, so the light icons are assumed at first and setIcon(false) does nothing until
	 * a deep state has been set.
	 */
	boolean mIsDeep;
	int mTitleBarHeight;
	/**
	 * Set once the banner or education data arrives non-empty; while either is true, list failures
	 * do not replace the screen with the error view.
	 */
	private boolean mHasBanner;
	private boolean mHasEducations;
	@ViewInject(id = R.id.lv)
	ListView mLv;
	private List<Recommend_New> mRecommends = new ArrayList<Recommend_New>();
	private final int IMAGE_SEARCH = R.drawable.image_search, DEEP_IMAGE_SEARCH = R.drawable.deep_image_search;
	private final int IMAGE_TITLE = R.drawable.image_title, DEEP_IMAGE_TITLE = R.drawable.deep_image_title;
	Handler mHandler = new Handler();
	/**
	 * Direction of the list request in flight, read in onResult and onError to choose prepend or
	 * append and which spinner to stop.
	 */
	boolean mIsPullDownToRefresh;
	/**
	 * Set when a list request is sent and cleared in both onResult and onError for action 98, so
	 * that only one list request is outstanding at a time.
	 */
	boolean mIsRequesting;
	/**
	 * Delay in ms before the first auto-page after addSnap; later pages use the 5000 ms delay in
	 * GallerySnap.
	 */
	private final int mTimeInterval = 2500;
	/**
	 * Oldest and newest times returned so far; 0 means no page has arrived yet, so the request
	 * carries no operate or time.
	 */
	long mBeginTime;
	long mEndTime;
	/**
	 * First list position at which the title bar reached full tint; -1 until then, and setIndex
	 * writes it only once.
	 */
	private int index = -1;
	private GallerySnap mGallerySnap;
	private Bundle savedInstanceState;

	public FunnyPlayFragmentView(AbsFragment fragment, Bundle savedInstanceState) {
		super(fragment);
		this.savedInstanceState = savedInstanceState;
	}

	private void cancelLoading() {
		mRlv.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	private void getEducationsList() {
		GetEducationsList req = new GetEducationsList();
		request(74, req);
	}

	/**
	 * True only for positions after the latched index; with index 1, position 2 gives true and
	 * position 1 gives false, so the latched row itself falls back to the offset-based alpha.
	 */
	final boolean getIsShow(int position) {
		return (index >= 0 && position > index);
	}

	/**
	 * The busy check runs inside the 500 ms delayed task, so when two calls land within the delay,
	 * the first sets mIsRequesting and the second only stops its own spinner. Each page asks for
	 * 18 items.
	 */
	final void getRecommendsList(final boolean isPullDownToRefresh) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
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
				GetRecommendsList req = new GetRecommendsList();
				req.setCount(18);
				if (isPullDownToRefresh) {
					if (mEndTime > 0) {
						req.setOperate("update");
						req.setTime(mEndTime);
					}
				} else {
					if (mBeginTime > 0) {
						req.setOperate("history");
						req.setTime(mBeginTime);
					}
				}
				request(98, req);
			}
		}, 500L);
	}

	private void getTopRecommend() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				GetTopRecommend req = new GetTopRecommend();
				request(97, req);
			}
		}, 500L);
	}

	/**
	 * Code "05" shows the no-network tip and "08" the no-data tip; onResult also passes "08"
	 * itself when a first pull-down returns nothing. Each call installs a new retry handler that
	 * is throttled, shows the loading view, and then calls the listener after 500 ms.
	 */
	private void loadError(final int actionId, String code,
			final RetryListener listener) {
		mRlv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.image_no_network);
			mTvErrorTip.setText(R.string.no_network_tip);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.image_no_network);
			mTvErrorTip.setText(R.string.no_data_tip);
		} else {
			mIvIcon.setImageResource(R.drawable.image_obtain_failed);
			mTvErrorTip.setText(R.string.obtain_failed);
		}
		mTvRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isTooFrequent()) {
					if (null == listener) {
						return;
					}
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

	final void loading() {
		mRlv.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * With one banner the indicator is hidden and no auto-paging is started. With more than one,
	 * the GallerySnap instance is created once and reused, and addSnap schedules it.
	 */
	private void refreshBanner(List<Recommend_New> banners) {
		if (!ListUtil.isEmpty(banners)) {
			mVp.setAdapter(new BannerAdapter(mActivity, banners));
			mIndicator.setViewPager(mVp);
			if (1 == banners.size()) {
				mIndicator.setVisibility(View.GONE);
			} else {
				if (null == mGallerySnap) {
					mGallerySnap = new GallerySnap();
				}
				addSnap();
			}
		}
	}

	/**
	 * Acts only when the state changes, so scroll events at the same side of the threshold cost
	 * nothing.
	 */
	private void setIcon(boolean isDeep) {
		if (mIsDeep != isDeep) {
			mIsDeep = isDeep;
			if (!mIsDeep) {
				mIvSearch.setImageResource(IMAGE_SEARCH);
				mIvTitle.setImageResource(IMAGE_TITLE);
				mTvCity.setTextColor(mWhiteColor);
				mTvCity.setCompoundDrawables(mWhiteDrawable, null, null, null);
			} else {
				mIvSearch.setImageResource(DEEP_IMAGE_SEARCH);
				mIvTitle.setImageResource(DEEP_IMAGE_TITLE);
				mTvCity.setTextColor(mBlueColor);
				mTvCity.setCompoundDrawables(mBlueDrawable, null, null, null);
			}
		}
	}

	final void setIndex(int index) {
		if (this.index < 0) {
			this.index = index;
		}
	}

	/**
	 * Alpha below 204 keeps the light icons and 204 switches to the deep ones; for example, alpha
	 * 102 gives light icons and 204 gives deep ones.
	 */
	final void setTitleBarBackgroundColor(int alpha) {
		if (mAlpha != alpha) {
			mRlTitleBar.setBackgroundColor(ColorUtils.getColorWithAlpha(alpha));
			mAlpha = alpha;
			if (mAlpha < 204) {
				setIcon(false);
			} else {
				setIcon(true);
			}
		}
	}

	/**
	 * Reads the page count from the pager's adapter; with zero or one page, or before the pager
	 * exists, nothing is scheduled.
	 */
	public void addSnap() {
		int count = 0;
		if (null == mVp || null == mVp.getAdapter()) {
			count = 0;
		} else {
			count = ((BannerAdapter) mVp.getAdapter()).getItemCount();
		}
		if (null != mGallerySnap && null != mHandler && count > 1) {
			// Removing the pending snap first leaves only one snap chain pending; posting again
			// without this would stack chains and page faster.
			mHandler.removeCallbacks(mGallerySnap);
			mHandler.postDelayed(mGallerySnap, mTimeInterval);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_funny_play;
	}

	/**
	 * Saves the latched index and the current alpha; lazyLoad reads both keys back from the bundle
	 * given to the constructor.
	 */
	public android.os.Bundle getSavedInstanceState() {
		android.os.Bundle args = new android.os.Bundle();
		args.putInt("index", index);
		args.putInt("alpha", mAlpha);
		return args;
	}

	/**
	 * The banner height used for fading is two thirds of the screen width, so 1080 px gives 720.
	 * Grid padding is width*7/75, so 1080 gives 100 px. The city drawables get explicit bounds
	 * because setCompoundDrawables draws nothing without them.
	 */
	public void lazyLoad() {
		final int width = ScreenUtils.getScreenWidth(mActivity);
		final int height = width * 2 / 3;
		Resources res = getResources();
		mWhiteColor = res.getColor(R.color.white);
		mBlueColor = res.getColor(R.color.dark_blue);
		mWhiteDrawable = res.getDrawable(R.drawable.icon_city);
		mWhiteDrawable.setBounds(0, 0, mWhiteDrawable.getMinimumWidth(),
				mWhiteDrawable.getMinimumHeight());
		mBlueDrawable = res.getDrawable(R.drawable.icon_deep_city);
		mBlueDrawable.setBounds(0, 0, mBlueDrawable.getMinimumWidth(),
				mBlueDrawable.getMinimumHeight());
		mTitleBarHeight = res.getDimensionPixelSize(R.dimen.title_bar_height);
		View banner = View.inflate(mActivity, R.layout.ui_banner_1, null);
		mRlBanner = (RelativeLayout) banner.findViewById(R.id.rl_banner);
		mIndicator = (BannerIndicator) banner.findViewById(R.id.bi);
		mVp = (BannerViewPager) banner.findViewById(R.id.vp);
		// A finger on the banner stops auto-paging, and lifting it restarts the 2500 ms countdown.
		mVp.setOnTouchListener(new OnTouchStateListener() {

			@Override
			public void onTouch(boolean isDown) {
				if (isDown) {
					removeSnap();
				} else {
					addSnap();
				}
			}
		});
		mGv = (GridViewInListView) banner.findViewById(R.id.gv);
		int hpadding = width * 7 / 75;
		int vpadding = res.getDimensionPixelSize(R.dimen.big_padding);
		mGv.setPadding(hpadding, vpadding, hpadding, vpadding);
		mGv.setHorizontalSpacing(hpadding);
		mGv.setVerticalSpacing(vpadding);
		mRlv.setChildHorizontalScroll(true);
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getRecommendsList(true);
			}
		});
		mRlv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				getRecommendsList(false);
			}
		});
		// The header is added before setAdapter, since older Android versions reject addHeaderView
		// after an adapter is set.
		mLv.addHeaderView(banner);
		mRlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// top is how far the first visible child has scrolled above the list top. With
				// height 720 and a title bar of 120, the fade range is 600, so top 300 gives alpha
				// 300*204/600 = 102. At top 600 or more the bar is fully tinted and the position
				// is latched, and later positions stay tinted through getIsShow.
				int alpha = 0;
				View c = mLv.getChildAt(0);
				if (null != c) {
					int top = -c.getTop();
					int firstVisiblePosition = mLv.getFirstVisiblePosition();
					if (top >= height - mTitleBarHeight) {
						setTitleBarBackgroundColor(204);
						setIndex(firstVisiblePosition);
					} else if (getIsShow(firstVisiblePosition)) {
						setTitleBarBackgroundColor(204);
					} else {
						if (top > 0) {
							alpha = (top * 204 / (height - mTitleBarHeight));
						}
						setTitleBarBackgroundColor(alpha);
					}
				}
			}
		});
		mRlv.attachListView(mLv);
		mAdapter = new RecommendsAdapter(mActivity, mRecommends,
				R.layout.item_recommend);
		mLv.setAdapter(mAdapter);
		// The index is restored always, but the alpha only when a full tint had been latched,
		// since the unlatched alpha is recomputed from scrolling.
		if (null != savedInstanceState) {
			index = savedInstanceState.getInt("index");
			if (index != -1) {
				setTitleBarBackgroundColor(savedInstanceState.getInt("alpha"));
			}
		}
		// The loading view stays up until the first list request ends, and with no times set the
		// list request fetches the first page.
		loading();
		getTopRecommend();
		getEducationsList();
		getRecommendsList(true);
	}

	@Override
	public void onClick(View v) {
		if (!ClickThrottle.isTooFrequent()) {
			switch (v.getId()) {
			case R.id.iv_search:
				AnalyticsAgent.onEvent(mActivity, "enter_search");
				ActivityNavigator.openSearch(mActivity);
				break;
			case R.id.tv_city:
				ActivityNavigator.openDevelopedCitys(mActivity);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mRecommends) {
			mRecommends.clear();
			mRecommends = null;
		}
		// Drops pending delayed requests, retries and banner snaps so none run after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onError(int actionId, ErrorBean error) {
		super.onError(actionId, error);
		switch (actionId) {
		case 74:
			mGv.setVisibility(View.GONE);
			break;
		case 97:
			mRlBanner.setVisibility(View.GONE);
			break;
		case 98:
			mIsRequesting = false;
			cancelLoading();
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			// If the banner, the education grid or any list items loaded, the list error is
			// dropped and that content stays on screen.
			if (ListUtil.isEmpty(mRecommends) && !mHasBanner && !mHasEducations) {
				loadError(actionId, error.getCode(), this);
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		removeSnap();
	}

	@Override
	protected void onResult(int actionId, DataResponse res) {
		switch (actionId) {
		case 74:
			List educations = (List) res.getData();
			if (!ListUtil.isEmpty(educations)) {
				mHasEducations = true;
				mGv.setVisibility(View.VISIBLE);
				mGv.setAdapter(new EducationsAdapter(mActivity, educations,
						R.layout.item_education));
			} else {
				mGv.setVisibility(View.GONE);
			}
			break;
		case 97:
			List<Recommend_New> banners = (List<Recommend_New>) res.getData();
			if (!ListUtil.isEmpty(banners)) {
				mHasBanner = true;
				mRlBanner.setVisibility(View.VISIBLE);
				refreshBanner(banners);
			} else {
				mRlBanner.setVisibility(View.GONE);
			}
			break;
		case 98:
			mIsRequesting = false;
			RecommendsList result = (RecommendsList) res.getData();
			List<Recommend_New> recommends = result.getRecommends();
			long beginTime = result.getBeginTime();
			long endTime = result.getEndTime();
			if (ListUtil.isEmpty(recommends)) {
				if (mIsPullDownToRefresh) {
					if (ListUtil.isEmpty(mRecommends) && !mHasBanner
							&& !mHasEducations) {
						loadError(actionId, "08", this);
					}
				} else {
					// An empty load-more page shows a bottom toast instead of the error view.
					ToastUtil.showBottomToast(mActivity, "没有更多活动了");
				}
			} else {
				// Widens the known time range. Starting from 0, a page spanning 100 to 200 sets
				// both bounds; a later history page spanning 50 to 99 moves mBeginTime to 50 while
				// mEndTime stays 200.
				if (0 == mBeginTime || beginTime < mBeginTime) {
					mBeginTime = beginTime;
				}
				if (endTime > mEndTime) {
					mEndTime = endTime;
				}
				// Pull-down results are newer and go to the front; load-more results are older and
				// go to the end.
				if (mIsPullDownToRefresh) {
					mRecommends.addAll(0, recommends);
				} else {
					mRecommends.addAll(recommends);
				}
				refresh();
			}
			// Runs for empty and non-empty pages alike, so the loading view always ends and the
			// matching spinner stops.
			cancelLoading();
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		addSnap();
	}

	@Override
	public void onRetry(int actionId) {
		getTopRecommend();
		getEducationsList();
		getRecommendsList(true);
	}

	public void removeSnap() {
		if (mGallerySnap != null && mHandler != null) {
			mHandler.removeCallbacks(mGallerySnap);
		}
	}

	@Override
	protected void setupView() {
		super.setupView();
	}

	/** Advances the banner to the next page and reschedules itself. */
	class GallerySnap implements Runnable {

		@Override
		public void run() {
			mVp.setCurrentItem(mVp.getCurrentItem() + 1, true);
			mHandler.postDelayed(this, 5000L);
		}
	}
}
