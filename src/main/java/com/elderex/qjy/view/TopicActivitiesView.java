/*
 * Shows a topic's header (name, age range, education logo and name, description) above a paged
 * list of its activities. Setup starts when onResult receives code 999 with the launching Intent,
 * which supplies the topic id and a back-navigation flag and then calls inits. inits requests the
 * topic detail (code 86), and either its success or its failure starts the first list request
 * (code 85). Pull-down and load-more both go through getTopicActivitiesList, and each reply
 * extends the shared mActivities list at the front or back while mMinId and mMaxId track the range
 * of ids loaded so far.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetTopicActivitiesList;
import com.elderex.qjy.data.req.GetTopicDetail;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.Topic;
import com.elderex.qjy.data.res.TopicActivities;
import com.elderex.qjy.view.adapter.ActivitiesAdapter_New;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class TopicActivitiesView extends BaseFloatTitleView implements RetryListener {
	/**
	 * Set from the launching Intent's "key_topic_id" extra, 0 when the extra is absent.
	 */
	int mTopicId;

	/**
	 * Largest and smallest activity ids loaded; both stay 0 until a non-empty page arrives, which
	 * keeps requests asking for the first page.
	 */
	int mMaxId;
	int mMinId;
	
	@ViewInject(id = R.id.rlv)
	private RefreshListView mRlv;

	@ViewInject(id = R.id.lv)
	private ListView mLv;

	private View mHeaderView;

	private TextView mTvName;

	private TextView mTvAge;

	private ImageView mIvEducation;

	private TextView mTvEducation;
	
	private TextView mTvDesc;

	private View mFooterView;

	/**
	 * The adapter is built over mActivities itself, so list changes appear once refreshActivities
	 * notifies it.
	 */
	private ActivitiesAdapter_New mAdapter;
	private List<ActivityInfo> mActivities = new ArrayList<ActivityInfo>();

	private Handler mHandler = new Handler();
	
	/**
	 * Taken from the "is_need_check_return" extra; when true, onBack may open the main screen
	 * after finishing.
	 */
	private boolean mIsNeedCheckReturn = false;
	
	/**
	 * Direction of the pending list request, read by onResult and onError to choose prepend or
	 * append and which spinner to stop.
	 */
	boolean mIsPullDownToRefresh;

	/**
	 * 是否有活动列表请求未返回
	 */
	boolean mIsRequesting;
	
	public TopicActivitiesView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * Pull-down asks for items newer than mMaxId ("update") and load-more asks for items older
	 * than mMinId ("history"). While an id is still 0, neither operate nor id is set, so the first
	 * page is requested. Only one request is pending at a time, and the direction is stored when
	 * the delayed request is sent, so replies follow that request.
	 */
	final void getTopicActivitiesList(final boolean isPullDownToRefresh) {
		mHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// A trigger while a request is pending only stops its own spinner, so the same
				// page is not requested twice.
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
				GetTopicActivitiesList req = new GetTopicActivitiesList();
				req.setTopicId(mTopicId);
				// Each list request asks for at most 18 activities.
				req.setCount(18);

				if (isPullDownToRefresh) {
					if (mMaxId > 0) {
						req.setOperate("update");
						req.setId(mMaxId);
					}
				} else {
					if (mMinId > 0) {
						req.setOperate("history");
						req.setId(mMinId);
					}
				}
				request(85, req);
			}
		}, 500);
	}
	
	/**
	 * The reply comes back as code 86 in onResult or onError.
	 */
	private void getTopicDetail() {
		GetTopicDetail req = new GetTopicDetail();
		req.setTopicId(mTopicId);
		request(86, req);
	}

	private void inits() {
		getTbLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getTopicActivitiesList(true);
			}
		});

		mRlv.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				getTopicActivitiesList(false);
			}
		});
		mRlv.attachListView(mLv);

		mAdapter = new ActivitiesAdapter_New(mActivity, mActivities,
				R.layout.v_listview_activity_recommend, "list");
		mLv.setAdapter(mAdapter);

		// The header is inflated here but added to the list only when the topic detail succeeds.
		mHeaderView = View.inflate(mActivity, R.layout.v_topic_activities_header, null);
		
		mTvName = (TextView) mHeaderView.findViewById(R.id.tvName);
		mTvAge = (TextView) mHeaderView.findViewById(R.id.tvAge);
		mIvEducation = (ImageView) mHeaderView.findViewById(R.id.ivEducation);
		mTvEducation = (TextView) mHeaderView.findViewById(R.id.tvEducation);
		mTvDesc = (TextView) mHeaderView.findViewById(R.id.tvDesc);
		
		final Drawable drawable = getResources().getDrawable(R.drawable.ic_no_activities_cry);
		// setCompoundDrawables draws with the bounds as given, so without these bounds the icon
		// would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		// The footer is shown only when a pull-down returns nothing and no activities are loaded.
		mFooterView = View.inflate(mActivity, R.layout.v_footer_listview_no_data,
				null);
		TextView tvFooter = (TextView) mFooterView.findViewById(R.id.tvFooter); 
		tvFooter.setText("暂无活动");
		tvFooter.setCompoundDrawables(null, drawable, null, null);
		
		loading();
		getTopicDetail();
	}
	
	final void onBack() {
		mActivity.finish();
		if (mIsNeedCheckReturn && !KfApp.getInstance().isReady()) {
			ActivityNavigator.openMainClearTask(mActivity);
		}
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.v_topic_activities;
	}

	@Override
	public boolean onBackPressed() {
		onBack();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivities != null) {
			mActivities.clear();
			mActivities = null;
		}
	}
	
	private void refreshActivities() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * True once the topic detail succeeded; decides whether list errors show a toast or the
	 * full-page error, and whether list replies still need to cancel loading.
	 */
	private boolean mHasTopic;
	private void refreshTopic(Topic topic) {
		mTvName.setText(topic.getName());
		// For example ageMin 3 and ageMax 6 show "3-6岁".
		mTvAge.setText(topic.getAgeMin() + "-" + topic.getAgeMax() + "岁");
		Education education = topic.getEducation();
		if (education != null) {
			ImageLoaderHelper.getInstance().displayRounded(AppHelper.normalizeImageUrl(education.getLogo()), mIvEducation);
			mTvEducation.setText(education.getName());
		}
		String desc = topic.getDesc();
		// The description view is made visible only for a non-empty text and is not hidden again
		// here.
		if (!StringUtil.isEmpty(desc)) {
			mTvDesc.setVisibility(View.VISIBLE);
			mTvDesc.setText(desc);
		}
	}

	/**
	 * Tracks whether the footer is attached, so it is added or removed at most once per change.
	 */
	private boolean mHadAddFooterView;
	
	@Override
	protected void onError(int what, ErrorBean error) {
		super.onError(what, error);

		switch (what) {
		case 85:
			// Cleared first so the next pull or load can send a request.
			mIsRequesting = false;
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			
			// With a header or activities already on screen only a toast appears; otherwise the
			// full-page error is shown with code 86, so its retry restarts from the topic detail.
			if (mHasTopic || !ListUtil.isEmpty(mActivities)) {
				ToastUtil.showBottomToast(mActivity, error.getCause());
			} else {
				loadError(86, error.getCode(), this);
			}
			break;

		case 86:
			// A failed topic detail still loads the list; the header stays off and mHasTopic stays
			// false.
			getTopicActivitiesList(true);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResult(int what, DataResponse response) {
		switch (what) {
		case 85:
			mIsRequesting = false;
			TopicActivities data = (TopicActivities) response.getData();
			int minId = data.getMinId();
			int maxId = data.getMaxId();
			List<ActivityInfo> activities = data.getActivities();

			if (!ListUtil.isEmpty(activities)) {
				// Example: a first page with ids 40 to 57 sets mMinId 40 and mMaxId 57; load-more
				// then sends history from 40 and a reply with minId 22 lowers mMinId to 22, while
				// a pull sends update from 57 and a reply with maxId 60 raises mMaxId to 60.
				if (mMinId == 0 || minId < mMinId) {
					mMinId = minId;
				}

				if (maxId > mMaxId) {
					mMaxId = maxId;
				}

				// Newer items go to the top, older ones to the bottom.
				if (mIsPullDownToRefresh) {
					mActivities.addAll(0, activities);
				} else {
					mActivities.addAll(activities);
				}

				if (mHadAddFooterView) {
					mHadAddFooterView = false;
					mLv.removeFooterView(mFooterView);
				}
				
				if (!mHasTopic) {
					cancelLoading();
				}
				refreshActivities();
			} else {
				// On an empty reply, a pull-down with nothing loaded shows the no-activities
				// footer and a pull-down with items loaded changes nothing, while load-more
				// reports that there are no more.
				if (mIsPullDownToRefresh) {
					if (ListUtil.isEmpty(mActivities)) {
						if (!mHasTopic) {
							cancelLoading();
						}
						if (!mHadAddFooterView) {
							mHadAddFooterView = true;
							mLv.addFooterView(mFooterView);
						}
					}
				} else {
					ToastUtil.showBottomToast(mActivity, "没有更多活动了");
				}
			}
			
			if (mIsPullDownToRefresh) {
				mRlv.setRefreshing(false);
			} else {
				mRlv.setLoading(false);
			}
			break;
			
		case 86:
			mHasTopic = true;
			// The header is attached before the list loads and before refreshTopic fills its
			// views.
			mLv.addHeaderView(mHeaderView);
			getTopicActivitiesList(true);
			cancelLoading();
			refreshTopic((Topic) response.getData());
			break;
			
		case 999:
			Intent intent = (Intent) response.getData();
			mTopicId = intent.getIntExtra("key_topic_id", 0);
			mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
			
			inits();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRetry(int what) {
		// The what code is ignored; every retry re-requests the topic detail, whose success or
		// failure then reloads the list.
		getTopicDetail();
	}
}
