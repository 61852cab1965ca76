/*
 * Shows a paged, pull-to-refresh list of activities filtered by an age range, optionally tied to
 * one Education whose growing-value header sits above the list. Setup waits for onResult with
 * request code 999, which reads the Education from an Intent and runs inits. inits wires the
 * filter, refresh and load-more listeners, then fires the age-range request (82) and the first
 * page request (48). Each page merges into mActivities using the id bounds mMinId and mMaxId,
 * prepended on pull and appended on load-more. A first-run guide overlay advances through
 * hideGuide and holds back-navigation until it ends.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.widget.AgeChooseListener;
import com.elderex.qjy.common.widget.AgesPopup;
import com.elderex.qjy.common.widget.GrowingLayout;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetActivitiesList;
import com.elderex.qjy.data.req.GetRangeAgesList;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.RangeAge;
import com.elderex.qjy.view.adapter.ActivitiesAdapter_New;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class IntelligentActivitiesView extends BaseFloatTitleView implements RetryListener {

	@ViewInject(id = R.id.rlv_intelligent_activities)
	private RefreshListView mRlv;

	@ViewInject(id = R.id.lv)
	private ListView mLv;

	@ViewInject(id = R.id.tv_age_filter)
	TextView mTvFilter;

	/**
	 * Down arrow is shown while the age popup is closed, up arrow while it is open.
	 */
	Drawable mDrawableUp, mDrawableDown;

	/**
	 * The same list object is handed to the adapter in inits, so it is changed in place and each
	 * change is followed by refresh().
	 */
	List<ActivityInfo> mActivities = new ArrayList<ActivityInfo>();

	Education mEducation;

	private View mFooterView;

	/**
	 * Tracks whether the empty-page footer is attached, so addFooterView and removeFooterView are
	 * not repeated.
	 */
	private boolean mHadAddFooterView;

	private ActivitiesAdapter_New mAdapter;

	private Handler mHandler = new Handler();

	/**
	 * Set when the delayed request fires, not when it is scheduled, so onResult and onError stop
	 * the spinner of the request that actually went out.
	 */
	boolean mIsPullDownToRefresh;

	/**
	 * Smallest activity id loaded so far and the cursor for load-more; 0 means nothing loaded, so
	 * the next request carries no type.
	 */
	int mMinId;

	/**
	 * Largest activity id loaded so far and the cursor for pull-to-refresh; also 0 until the first
	 * page arrives.
	 */
	int mMaxId;

	AgesPopup mAgesChoosePopup;

	/**
	 * -1 for both bounds means all ages.
	 */
	RangeAge mRangeAge;

	private FrameLayout mFlRoot;

	private View mGuideView;

	private GrowingLayout mGl;

	private ImageView mIvGuide1;

	private RelativeLayout mRlGuide2;

	/**
	 * -1 means no guide is on screen, 1 the first overlay step, 2 the second.
	 */
	private int mGuideStep = -1;

	public IntelligentActivitiesView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * Waits 500 ms, then builds an 18-item request from the current range and Education. If ids
	 * 120 down to 103 are loaded, a pull sends type "update" with 120 and a load-more sends
	 * "history" with 103.
	 */
	final void getActivitiesList(final boolean isPullDownToRefresh) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mIsPullDownToRefresh = isPullDownToRefresh;

				GetActivitiesList getActivitiesList = new GetActivitiesList();
				getActivitiesList.setCount(18);
				// mRangeAge must already be set, which inits does before its first call here.
				getActivitiesList.setAgeMin(mRangeAge.getAgeMin());
				getActivitiesList.setAgeMax(mRangeAge.getAgeMax());
				if (mEducation != null) {
					getActivitiesList.setDid(mEducation.getDid());
				}

				if (isPullDownToRefresh) {
					if (mMaxId > 0) {
						getActivitiesList.setType("update");
						getActivitiesList.setMaxId(mMaxId);
					}
				} else {
					if (mMinId > 0) {
						getActivitiesList.setType("history");
						// The history request passes the lowest id through setMaxId.
						getActivitiesList.setMaxId(mMinId);
					}
				}

				request(48, getActivitiesList);
			}
		}, 500);
	}

	private void getRangeAgesList() {
		GetRangeAgesList getRangeAgesList = new GetRangeAgesList();
		request(82, getRangeAgesList);
	}

	/**
	 * Runs only once the age-range list arrives, so mAgesChoosePopup stays null until then.
	 */
	private void initAgesChoosePopup(List<RangeAge> ages) {
		View agesChooseWindow = View
				.inflate(mActivity, R.layout.popup_ages, null);

		mAgesChoosePopup = new AgesPopup(agesChooseWindow, ages,
				new AgeChooseListener() {

					@Override
					public void onAgesChoosed(RangeAge item) {
						mAgesChoosePopup.dismiss();

						int ageMin = item.getAgeMin();
						int ageMax = item.getAgeMax();
						// A -1/-1 range gets the all-ages label; any other range reads as
						// "min~max" plus the age suffix, e.g. "3~6岁".
						if (-1 == ageMin && -1 == ageMax) {
							mTvFilter.setText("全部");
						} else {
							mTvFilter.setText(ageMin + "~" + ageMax + "岁");
						}
						// A new age range resets the list and both ids, so the next request goes
						// out with no type set and starts from the first page. A page still on its
						// way for the old range is dropped, and the reload holds off load-more as a
						// pull does.
						mRangeAge = item;
						mActivities.clear();
						refresh();
						mMinId = 0;
						mMaxId = 0;
						mHandler.removeCallbacksAndMessages(null);
						cancelRequests();
						mRlv.setLoading(false);
						mRlv.setRefreshing(true);
						getActivitiesList(true);
					}
				});
		// Dismissing restores the down arrow and full window alpha, undoing the 0.3 dimming
		// applied when the filter is tapped.
		mAgesChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mTvFilter.setCompoundDrawables(mDrawableDown, null, null, null);

				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Runs once per Education delivery. It must run before any request, since the listeners,
	 * adapter and mRangeAge it sets are used by getActivitiesList and onResult.
	 */
	private void inits() {
		getTitle().setTextColor(getResources().getColor(R.color.c3));

		mDrawableDown = getResources().getDrawable(R.drawable.arrow_192_233);
		mDrawableDown.setBounds(0, 0, mDrawableDown.getMinimumWidth(),
				mDrawableDown.getMinimumHeight());
		mDrawableUp = getResources().getDrawable(R.drawable.arrow_190_233);
		mDrawableUp.setBounds(0, 0, mDrawableUp.getMinimumWidth(),
				mDrawableUp.getMinimumHeight());
		mTvFilter.setCompoundDrawables(mDrawableDown, null, null, null);

		// The stored child's age range is used when present; otherwise the list starts unfiltered
		// at -1/-1.
		Child child = LocalStore.getChild();
		if (child != null) {
			mRangeAge = child.getAgeRange();
		}
		if (mRangeAge == null) {
			mRangeAge = new RangeAge();
			mRangeAge.setAgeMin(-1);
			mRangeAge.setAgeMax(-1);
		}
		int ageMin = mRangeAge.getAgeMin();
		int ageMax = mRangeAge.getAgeMax();
		if (-1 == ageMin && -1 == ageMax) {
			mTvFilter.setText("全部");
		} else {
			mTvFilter.setText(ageMin + "~" + ageMax + "岁");
		}
		mTvFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid taps are dropped so the popup is not shown twice.
				if (!ClickThrottle.isTooFrequent()) {
					mTvFilter.setCompoundDrawables(mDrawableUp, null, null,
							null);

					mAgesChoosePopup.showAsDropDown(v);

					WindowManager.LayoutParams lp = mActivity.getWindow()
							.getAttributes();
					lp.alpha = 0.3f;
					mActivity.getWindow().setAttributes(lp);
				}
			}
		});

		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getActivitiesList(true);
			}
		});

		mRlv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				getActivitiesList(false);
			}
		});

		// With an Education, the title and a GrowingLayout header come from it. Its point value is
		// refreshed from the first stored Education with the same did.
		if (mEducation != null) {
			setTbTitle(mEducation.getName());
			// 更新一下成长值
			List<Education> newEducations = LocalStore.getEducations();
			if (!ListUtil.isEmpty(newEducations)) {
				inner: for (Education e : newEducations) {
					if (e.getDid() == mEducation.getDid()) {
						mEducation.setPoint(e.getPoint());
						break inner;
					}
				}
			}

			View growingView = View.inflate(mActivity,
					R.layout.header_intelligent, null);
			GrowingLayout gl = (GrowingLayout) growingView
					.findViewById(R.id.gl_header_intelligent);
			gl.setIsFromGrowing(false);
			gl.setEducation(mEducation);
			// The header is added before setAdapter, which older ListView versions require.
			mLv.addHeaderView(growingView);
		} else {
			setTbTitle(R.string.activities);
		}

		mRlv.attachListView(mLv);
		mAdapter = new ActivitiesAdapter_New(mActivity, mActivities,
				R.layout.item_activities, "list");
		mLv.setAdapter(mAdapter);

		Drawable drawable = getResources().getDrawable(
				R.drawable.default_page_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		// Empty-state footer, attached only when a pull returns nothing and the list is still
		// empty.
		mFooterView = View.inflate(mActivity, R.layout.footer_default_page,
				null);
		TextView tvTip = (TextView) mFooterView
				.findViewById(R.id.tv_default_page);
		tvTip.setText("暂无活动");
		tvTip.setCompoundDrawables(null, drawable, null, null);

		// The loading state lasts until a page with data arrives or an empty first pull shows the
		// footer.
		loading();

		getRangeAgesList();
		getActivitiesList(true);

		setGuide();
	}

	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the overlay only if it was never completed and the decor view holds the target view
	 * inside a FrameLayout; 178 of 255 alpha leaves the screen behind partly visible.
	 */
	private void setGuide() {
		if (AppPreferences.isGuideDimensionShown(mActivity)) {
			return;
		}

		View main = mActivity.getWindow().getDecorView()
				.findViewById(R.id.id_7f090016);
		if (null == main) {
			return;
		}
		ViewParent mainParent = main.getParent();
		if (mainParent instanceof FrameLayout) {
			mGuideStep = 1;

			mFlRoot = (FrameLayout) mainParent;

			mGuideView = View.inflate(mActivity, R.layout.guide_dimension, null);
			mGuideView.getBackground().setAlpha(178);

			mGl = (GrowingLayout) mGuideView
					.findViewById(R.id.gl_guide_dimension);
			mGl.setIsFromGrowing(false);
			mGl.setEducation(mEducation);

			mIvGuide1 = (ImageView) mGuideView
					.findViewById(R.id.iv_guide_dimension_1);
			mRlGuide2 = (RelativeLayout) mGuideView
					.findViewById(R.id.rl_guide_dimension_2);
			mRlGuide2.getBackground().setAlpha(178);

			mGuideView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			mFlRoot.addView(mGuideView);
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_intelligent_activities;
	}

	/**
	 * Step 1 moves to the second panel, unless no activities are loaded, in which case the guide
	 * ends at once. Step 2 removes the overlay and records it as shown so setGuide skips it next
	 * time.
	 */
	public void hideGuide() {
		switch (mGuideStep) {
		case 1:
			mGuideStep = 2;

			if (ListUtil.isEmpty(mActivities)) {
				mGuideStep = -1;
				AppPreferences.setGuideDimensionShown(mActivity);

				if (mFlRoot != null && mGuideView != null) {
					mFlRoot.removeView(mGuideView);
				}
			} else {
				if (mGuideView != null) {
					mGuideView.setBackgroundDrawable(null);
				}

				mGl.setVisibility(View.INVISIBLE);
				mIvGuide1.setVisibility(View.GONE);
				mRlGuide2.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			mGuideStep = -1;
			AppPreferences.setGuideDimensionShown(mActivity);

			if (mFlRoot != null && mGuideView != null) {
				mFlRoot.removeView(mGuideView);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back finishes the activity only when no guide is showing; the event is consumed either
		// way, so the back key cannot dismiss the guide.
		if (-1 == mGuideStep) {
			mActivity.finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// References are dropped so late callbacks do not keep the views and list alive.
		mRlv = null;
		mLv = null;
		mActivities = null;
		mAdapter = null;
	}

	@Override
	protected void onError(int requestCode, ErrorBean error) {
		super.onError(requestCode, error);

		switch (requestCode) {
		case 48:
			// Stops whichever spinner belongs to the failed request.
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			// 如果加载完下拉刷新的第一页就错误，显示缺省页
			if (ListUtil.isEmpty(mActivities)) {
				// Passing this as RetryListener routes the retry to onRetry, which reloads from a
				// pull.
				loadError(requestCode, error.getCode(), this);
			}
			break;
		}
	}

	@Override
	protected void onResult(int requestCode, DataResponse response) {
		switch (requestCode) {
		// Code 999 carries the starting Intent; the Education in it may be null, which selects the
		// generic title and no header.
		case 999:
			Intent intent = (Intent) response.getData();
			mEducation = (Education) intent
					.getSerializableExtra("intelligent_education");
			inits();
			break;

		case 48:
			List<ActivityInfo> activities = (List<ActivityInfo>) response
					.getData();
			if (ListUtil.isEmpty(activities)) {
				if (mIsPullDownToRefresh) {
					// Only an empty first pull shows the footer; an empty pull over loaded data
					// changes nothing.
					if (ListUtil.isEmpty(mActivities)) {
						cancelLoading();

						if (!mHadAddFooterView) {
							mHadAddFooterView = true;

							mLv.addFooterView(mFooterView);
						}
					}
				} else {
					ToastUtil.showBottomToast(mActivity, "没有更多活动了");
				}
			} else {
				// Pages are taken as newest first: the last item gives the low id and the first
				// the high id. Loading 120..103 sets mMinId 103 and mMaxId 120; a later pull of
				// 125..121 raises mMaxId to 125 and is prepended.
				int localMinId = activities.get(activities.size() - 1)
						.getActivityId();
				int localMaxId = activities.get(0).getActivityId();
				if (mMinId == 0 || localMinId < mMinId) {
					mMinId = localMinId;
				}
				if (localMaxId > mMaxId) {
					mMaxId = localMaxId;
				}

				if (mIsPullDownToRefresh) {
					mActivities.addAll(0, activities);
				} else {
					mActivities.addAll(activities);
				}

				// Data has arrived, so the empty-state footer comes off.
				if (mHadAddFooterView) {
					mHadAddFooterView = false;

					mLv.removeFooterView(mFooterView);
				}

				cancelLoading();
				refresh();
			}

			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;

		case 82:
			List<RangeAge> ages = (List<RangeAge>) response.getData();
			// The filter appears only when at least one range is offered.
			if (!ListUtil.isEmpty(ages)) {
				mTvFilter.setVisibility(View.VISIBLE);
				initAgesChoosePopup(ages);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRetry(int requestCode) {
		switch (requestCode) {
		case 48:
			getActivitiesList(true);
			break;

		default:
			break;
		}
	}
}
