/*
 * Shows one activity's detail screen. It requests the detail under action code 33, fills the
 * banner, info, supplier, task and travel-note sections from the reply, and sends join, share and
 * collect as further coded requests whose replies come back in onResult or onError. Startup runs
 * in a fixed order: onResult receives the launching Intent under code 999 and reads the activity
 * id and flags, then inits registers on EventBus, shows the loading state and requests the detail.
 * Scrolling fades the title bar in and swaps its icons to a darker set. EventBus events keyed by
 * the activity id keep the join and collect state in step with other screens, and this screen
 * posts such events itself.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CodeHolder;
import com.elderex.qjy.common.event.CodeValue;
import com.elderex.qjy.common.event.IndexValue;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.event.IntValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.HtmlWrapper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.OiScrollView;
import com.elderex.qjy.common.widget.OnScrollPositionListener;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.common.widget.WebDetailPopup;
import com.elderex.qjy.controller.ActivityTravelUpAct;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.GetActivityDetail;
import com.elderex.qjy.data.req.GetTravel;
import com.elderex.qjy.data.req.ShareSubmit;
import com.elderex.qjy.data.req.SubmitPartake;
import com.elderex.qjy.data.res.ActivityDetail;
import com.elderex.qjy.data.res.ActivityExt;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.ActivityTravelDetail;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.KfLocation;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.Supplier;
import com.elderex.qjy.data.res.TaskItem;
import com.elderex.qjy.view.adapter.ActivityDimensionsAdapter;
import com.elderex.qjy.view.adapter.CarefullySelectedTravelNotesAdapter;
import com.elderex.qjy.view.adapter.TaskCardsAdapter;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ListViewInListView;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityDetailView extends BaseActView implements
		View.OnClickListener, RetryListener {

	/**
	 * Used only to delay a retry by 500 ms after the loading state is shown again.
	 */
	Handler mHandler = new Handler();
	/**
	 * True for "online" activities. refresh sets it only when the activity is not expired or
	 * shelved, and it chooses between submitPartake and getTravel on the action button.
	 */
	private boolean mIsOnline;
	private final String JOIN_ACTIVITY = "参与活动";
	private final String GO_TASK = "开始任务";
	/**
	 * True once the activity has a non-empty status; selects the GO_TASK label and path instead of
	 * JOIN_ACTIVITY. Changed by refresh, the join reply and the EventBus handlers.
	 */
	private boolean mIsJoin;

	@ViewInject(id = R.id.iv_button2, click = "onClick")
	private ImageView mIvButton2;

	@ViewInject(id = R.id.iv_button1, click = "onClick")
	private ImageView mIvButton1;

	@ViewInject(id = R.id.iv_button3, click = "onClick")
	private ImageView mIvButton3;

	@ViewInject(id = R.id.rl_tb)
	private RelativeLayout mRlTb;

	@ViewInject(id = R.id.rl_content)
	private RelativeLayout mRlContent;

	@ViewInject(id = R.id.ll_loading_lp)
	private LinearLayout mLlLoading;

	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;

	@ViewInject(id = R.id.tv_retry)
	private TextView mTvRetry;

	@ViewInject(id = R.id.iv_icon)
	private ImageView mIvIcon;

	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;

	@ViewInject(id = R.id.sv)
	private OiScrollView mSv;

	@ViewInject(id = R.id.iv_image)
	private SelectableRoundedImageView mIvImage;

	@ViewInject(id = R.id.tv_activity_name)
	private TextView mTvActivityName;

	@ViewInject(id = R.id.tv_count)
	private TextView mTvCount;

	@ViewInject(id = R.id.tv_age)
	private TextView mTvAge;

	@ViewInject(id = R.id.tv_duration)
	private TextView mTvDuration;

	@ViewInject(id = R.id.tv_activity_meaning)
	private TextView mTvActivityMeaning;

	@ViewInject(id = R.id.tv_activity_desc)
	private TextView mTvActivityDesc;

	@ViewInject(id = R.id.tv_see_detail, click = "onClick")
	private TextView mTvSeeDetail;

	@ViewInject(id = R.id.lv_dimensions)
	private ListViewInListView mLvDimensions;

	@ViewInject(id = R.id.iv_user_portrait_view)
	private PortraitView mIvUserPortraitView;

	@ViewInject(id = R.id.tv_supplier_name)
	private TextView mTvSupplierName;

	@ViewInject(id = R.id.hlv_tasks)
	private HListView mHlvTasks;

	@ViewInject(id = R.id.ll_travel_notes)
	private LinearLayout mLlTravelNotes;

	@ViewInject(id = R.id.tv_more)
	private TextView mTvMore;

	@ViewInject(id = R.id.hlv_travel_notes)
	private HListView mHlvTravelNotes;

	@ViewInject(id = R.id.ll_outdoor)
	private LinearLayout mLlOutdoor;

	@ViewInject(id = R.id.iv_map)
	private SelectableRoundedImageView mIvMap;

	@ViewInject(id = R.id.view)
	private View mMapMask;

	@ViewInject(id = R.id.rl_location, click = "onClick")
	private RelativeLayout mRlLocation;

	@ViewInject(id = R.id.tv_location_name)
	private TextView mTvLocationName;

	@ViewInject(id = R.id.tv_location_address)
	private TextView mTvLocationAddress;

	@ViewInject(id = R.id.tv_traffic)
	private TextView mTvTraffic;

	@ViewInject(id = R.id.ll_time)
	private LinearLayout mLlTime;

	@ViewInject(id = R.id.tv_time)
	private TextView mTvTime;

	@ViewInject(id = R.id.ll_tel)
	private LinearLayout mLlTel;

	@ViewInject(id = R.id.tv_tel)
	private TextView mTvTel;

	@ViewInject(id = R.id.ll_notice_outdoor)
	private LinearLayout mLlNoticeOutdoor;

	@ViewInject(id = R.id.tv_notice_outdoor)
	private WebView mTvNoticeOutdoor;

	@ViewInject(id = R.id.ll_disclaimer_outdoor)
	private LinearLayout mLlDisclaimerOutdoor;

	@ViewInject(id = R.id.tv_disclaimer_outdoor)
	private WebView mTvDisclaimerOutdoor;

	@ViewInject(id = R.id.ll_indoor)
	private LinearLayout mLlIndoor;

	@ViewInject(id = R.id.tv_notice_indoor)
	private WebView mTvNoticeIndoor;

	@ViewInject(id = R.id.tv_action)
	private TextView mTvAction;

	boolean mIsFromSupplier;
	int mActivityId;
	Supplier mSupplier;
	private KfLocation mLocation;
	/**
	 * True while the title bar uses the dark icon set, which happens once its alpha reaches 204.
	 */
	boolean mIsDeep;
	/**
	 * Banner image height, two thirds of the screen width; with mTitleHeight it gives the scroll
	 * distance over which the title bar fades in.
	 */
	int mBannerHeight;
	ActivityInfo mActivityInfo;
	/**
	 * HTML content shown by the see-detail popup; the link to it is made visible only when this is
	 * non-empty.
	 */
	private String mActivityDetail;
	int mTitleHeight;
	/**
	 * Last alpha applied to the title bar, starting at 0, so repeated scroll callbacks with the
	 * same value do no work.
	 */
	private int mAlpha;
	/**
	 * When set, the action button of a joined activity finishes this screen instead of opening a
	 * new task screen.
	 */
	private boolean mIsFromActivityTask;

	private WebDetailPopup mDetailPopup;
	private SharePlatformPopup mSharePopup;

	/**
	 * "add" means collected. Every check compares with "add" only, so null behaves like "remove".
	 * collect flips the value before sending, so it holds the state being requested until a reply
	 * or an error settles it.
	 */
	private String mCollectType; // add, remove

	private final int DEEP_IMAGE_BACK = R.drawable.btn_back_deep;
	private final int IMAGE_SHARE = R.drawable.btn_share_white;
	private final int DEEP_IMAGE_SHARE = R.drawable.btn_share_deep;
	private final int IMAGE_COLLECT = R.drawable.btn_white_star;
	private final int IMAGE_COLLECT_SEL = R.drawable.btn_white_star_sel;
	private final int IMAGE_DEEP_COLLECT = R.drawable.btn_white_star_deep;
	private final int IMAGE_DEEP_COLLECT_SEL = R.drawable.btn_white_star_sel_deep;
	/**
	 * Read from the launching Intent; when set and the app is not ready, backing out reopens the
	 * main screen with a cleared task.
	 */
	private boolean mIsNeedCheckReturn;

	public ActivityDetailView(AbsActivity activity) {
		super(activity);
	}

	/**
	 * Shows content and hides the loading and error panels; loading and loadError toggle the same
	 * three panels, each leaving one of them visible.
	 */
	private void cancelLoading() {
		mRlContent.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}
	
	/**
	 * Detaches child views and destroys the WebView; a null view is skipped.
	 */
	private void clearWebView(WebView webView) {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}

	/**
	 * The flip happens before the request, so the type sent is the opposite of the current state:
	 * a collected activity ("add") sends "remove". The reply under code 22 reads mCollectType to
	 * pick its toast and event, and onError rolls it back.
	 */
	private void collect() {
		if (StringUtil.isEqual(mCollectType, "add")) {
			mCollectType = "remove";
		} else {
			mCollectType = "add";
		}

		CollectContent obj = new CollectContent();
		obj.setCid(mActivityId);
		obj.setType(mCollectType);
		obj.setContentType("activity");
		request(22, obj);
	}

	/**
	 * Code 33 loads the whole detail; onResult passes the reply to refresh, onError shows the
	 * retryable error panel.
	 */
	private void getActivityDetail() {
		GetActivityDetail obj = new GetActivityDetail();
		obj.setActivityId(mActivityId);
		request(33, obj);
	}

	/**
	 * Code 62 fetches travel info for offline activities; its reply decides between an unpaid
	 * order screen and the travel sign-up screen.
	 */
	private void getTravel() {
		GetTravel obj = new GetTravel();
		obj.setActivityId(mActivityId);
		request(62, obj);
	}

	/**
	 * Must run after mActivityId is read from the Intent, since it ends by requesting the detail
	 * for that id.
	 */
	private void inits() {
		// The location card spans the screen minus twice the content padding, at a 3:1
		// width-to-height ratio; for example a 1080 px screen with 32 px padding gives 1016 by
		// 338.
		int width = ScreenUtils.getScreenWidth(mActivity)
				- getResources().getDimensionPixelSize(
						R.dimen.horizontal_padding_content) * 2;
		int height = width / 3;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlLocation.getLayoutParams();
		params.width = width;
		params.height = height;
		mRlLocation.setLayoutParams(params);
		// 77 out of 255 makes the map mask about 30% opaque.
		mMapMask.getBackground().setAlpha(77);
		
		mSv.setOnScrollListener(new OnScrollPositionListener(){

			@Override
			public void onScroll(int y) {
				// Past the fade distance the bar is held at 204, which also switches to the dark
				// icons.
				if (y >= mBannerHeight - mTitleHeight) {
					setTitleBarBackgroundColor(204);
				} else {
					// Alpha grows linearly with scroll: with a 720 px banner and a 144 px title
					// bar the distance is 576, so y = 288 gives 288 * 204 / 576 = 102. A y of zero
					// or below maps to 0.
					int alpha = y > 0 ? (y * 204 / (mBannerHeight - mTitleHeight)) : 0;
					setTitleBarBackgroundColor(alpha);
				}
			}});
		
		// Registration feeds the onEventMainThread handlers below; onDestroy unregisters.
		EventBus.getDefault().register(ActivityDetailView.this);

		loading();

		getActivityDetail();
	}

	/**
	 * Shows the error panel with a message picked by server code: "05" deleted, "08" off shelf,
	 * anything else a generic load error. The retry link is rebound on each call with the failed
	 * action id.
	 */
	private void loadError(final int actionId, String code,
			final RetryListener listener) {
		mRlContent.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);

		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_no_network);
			mTvErrorTip.setText(R.string.common_deleted);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_no_network);
			mTvErrorTip.setText(R.string.common_offshelf);
		} else {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_error);
			mTvErrorTip.setText(R.string.common_load_error);
		}

		mTvRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (ClickThrottle.isTooFrequent())
						return;
					if (listener != null) {
						loading();
						// The loading state shows first, then the retry fires 500 ms later through
						// mHandler; with a null listener the link does nothing after the throttle
						// check.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								listener.onRetry(actionId);
							}
						}, 500);
					}
			}

		});
	}

	/**
	 * 加载页面
	 */
	final void loading() {
		mRlContent.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	/**
	 * Finishes first; when mIsNeedCheckReturn is set and the app reports not ready, it also opens
	 * the main screen with a cleared task.
	 */
	private void onBack() {
		mActivity.finish();

		if (mIsNeedCheckReturn) {
			if(!KfApp.getInstance().isReady()){
				ActivityNavigator.openMainClearTask(mActivity);
			}
		}
	}

	/**
	 * Fills every section from the detail reply. A missing activity, or one whose status is
	 * "shelf", only gets a blocking dialog that closes the screen. Otherwise sections that have
	 * data are filled and several that have none are hidden.
	 */
	private void refresh(ActivityDetail data) {
		mActivityInfo = data.getActivity();
		
		if (mActivityInfo == null) {
			DialogFactory.showChoiceDialog(mActivity, "活动不存在",
					"知道了", false, new DialogClickListener() {
						@Override
						public void onClick(Dialog dlg) {
							dlg.dismiss();
							mActivity.finish();
						}
					});
		} else if (StringUtil.isEqual("shelf", mActivityInfo.getStatus())) {
			DialogFactory.showChoiceDialog(mActivity, "活动已下架",
					"知道了", false, new DialogClickListener() {
						@Override
						public void onClick(Dialog dlg) {
							dlg.dismiss();
							mActivity.finish();
						}
					});
		} else {
			
			// A null collect flag counts as not collected; mCollectType and the star icon are set
			// to match.
			boolean isCollect = mActivityInfo.getIsCollect() == null ? false
					: mActivityInfo.getIsCollect();
			if (isCollect) {
				mCollectType = "add";
				setCollectStatus(true);
			} else {
				mCollectType = "remove";
				setCollectStatus(false);
			}
			
			ImageLoaderHelper.getInstance().display(
					ImageUrlBuilder.getCardUrl(AppHelper
							.normalizeImageUrl(mActivityInfo.getCover())),
					mIvImage);
			mTvActivityName.setText(AppHelper.addHashPrefix(mActivityInfo
					.getName()));
			mTvCount.setText(mActivityInfo.getPartake() + "人参与");
			mTvAge.setText(mActivityInfo.getAge());
			mTvDuration.setText(mActivityInfo.getRequireTime());

			String edu = mActivityInfo.getEducational();
			if (!StringUtil.isEmpty(edu)) {
				mTvActivityMeaning.setText(edu);
			} else {
				mTvActivityMeaning.setVisibility(View.GONE);
			}

			mTvActivityDesc.setText(mActivityInfo.getSummary());

			mActivityDetail = mActivityInfo.getContent();
			if (!StringUtil.isEmpty(mActivityDetail)) {
				mTvSeeDetail.setVisibility(View.VISIBLE);
			}

			ArrayList<Education> educations = mActivityInfo.getEducations();
			if (!ListUtil.isEmpty(educations)) {
				mLvDimensions.setAdapter(new ActivityDimensionsAdapter(
						mActivity, educations,
						R.layout.item_lv_activity_dimensions));
			} else {
				mLvDimensions.setVisibility(View.GONE);
			}

			String type = mActivityInfo.getType();
			ActivityExt ext = mActivityInfo.getExt();
			// Offline activities fill the location card, opening time, notice and disclaimer;
			// online ones fill only the indoor notice. Any other type fills neither block.
			if (StringUtil.isEqual("offline", type)) {
				// 线下活动
				mLlOutdoor.setVisibility(View.VISIBLE);

				// Everything in this branch, ext fields included, depends on a location being
				// present; without one the opening time, notice and disclaimer stay unfilled.
				mLocation = data.getLocation();
				if (mLocation != null) {

					// Null parts become empty strings so the joined address never contains "null";
					// if all four are empty the location card is not made visible.
					String province = mLocation.getProvince() == null ? ""
							: mLocation.getProvince();
					String city = mLocation.getCity() == null ? "" : mLocation
							.getCity();
					String area = mLocation.getArea() == null ? "" : mLocation
							.getArea();
					String address = mLocation.getAddress() == null ? ""
							: mLocation.getAddress();
					String loc = province + city + area + address;

					if (!StringUtil.isEmpty(loc)) {
						mRlLocation.setVisibility(View.VISIBLE);
						ImageLoaderHelper.getInstance().display(
								ImageUrlBuilder.getCardUrl(AppHelper
										.normalizeImageUrl(mLocation.getCover())),
								mIvMap);
						mTvLocationName.setText(mLocation.getName());
						mTvLocationAddress.setText(loc);
					}

					String traffic = mLocation.getTraffic();
					if (!StringUtil.isEmpty(traffic)) {
						mTvTraffic.setText(traffic);
					} else {
						mTvTraffic.setVisibility(View.GONE);
					}

					if (ext != null) {

						String time = ext.getOpenTime();
						if (!StringUtil.isEmpty(time)) {
							mLlTime.setVisibility(View.VISIBLE);
							mTvTime.setText(time);
						}

						String notice = ext.getNotice() == null ? "" : ext
								.getNotice();
						String disclaimer = ext.getDisclaimer() == null ? ""
								: ext.getDisclaimer();

						if (!StringUtil.isEmpty(notice)) {
							mLlNoticeOutdoor.setVisibility(View.VISIBLE);
							WebSettings settings = mTvNoticeOutdoor
									.getSettings();
							settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
							settings.setLoadWithOverviewMode(true);
							// Returning true keeps link taps from navigating inside this small
							// notice view.
							mTvNoticeOutdoor.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view,
										String url) {
									return true;
								}
							});
							// The notice HTML is wrapped and loaded as inline data with an empty
							// base URL.
							mTvNoticeOutdoor.loadDataWithBaseURL("",
									HtmlWrapper.wrapInHtml(notice), "text/html",
									"utf-8", "");
						}

						if (!StringUtil.isEmpty(disclaimer)) {
							mLlDisclaimerOutdoor.setVisibility(View.VISIBLE);
							WebSettings settings = mTvDisclaimerOutdoor
									.getSettings();
							settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
							settings.setLoadWithOverviewMode(true);
							mTvDisclaimerOutdoor.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view,
										String url) {
									return true;
								}
							});
							mTvDisclaimerOutdoor.loadDataWithBaseURL("",
									HtmlWrapper.wrapInHtml(disclaimer),
									"text/html", "utf-8", "");
						}
					}
				}
			} else if (StringUtil.isEqual("online", type)) {
				// 线上活动
				if (ext != null) {

					String notice = ext.getNotice() == null ? "" : ext
							.getNotice();

					if (!StringUtil.isEmpty(notice)) {
						mLlIndoor.setVisibility(View.VISIBLE);
						WebSettings settings = mTvNoticeIndoor.getSettings();
						settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						settings.setLoadWithOverviewMode(true);
						mTvNoticeIndoor.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								return true;
							}
						});
						mTvNoticeIndoor.loadDataWithBaseURL("",
								HtmlWrapper.wrapInHtml(notice), "text/html",
								"utf-8", "");
					}
				}
			}

			// astatus, not status, decides whether the activity is over. "expire" or "shelf" greys
			// the button, removes its listener and shows the ended label, leaving mIsOnline and
			// mIsJoin untouched.
			String astatus = mActivityInfo.getAstatus();
			if (StringUtil.isEqual("expire", astatus)
					|| StringUtil.isEqual("shelf", astatus)) {
				mTvAction.setBackgroundColor(getResources().getColor(
						R.color.black_20));
				mTvAction.setOnClickListener(null);
				mTvAction.setText("活动过期");
			} else {
				mTvAction.setOnClickListener(this);
				mIsOnline = StringUtil.isEqual("online", type);
				// Any non-empty status, such as "progress" or "finish" set by the events below,
				// means the activity is already joined.
				mIsJoin = !StringUtil.isEmpty(mActivityInfo.getStatus());
				if (mIsJoin) {
					mTvAction.setText(GO_TASK);
				} else {
					mTvAction.setText(JOIN_ACTIVITY);
				}
			}
			mTvAction.setVisibility(View.VISIBLE);

			mSupplier = data.getSupplier();
			if (mSupplier != null) {
				ImageLoaderHelper.getInstance().displayCircle(
						ImageUrlBuilder.getSquareUrl(AppHelper
								.normalizeUrl(mSupplier.getLogo())),
						mIvUserPortraitView.getPortraitImageView());

				mIvUserPortraitView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ClickThrottle.isTooFrequent())
									return;

								// When opened from the supplier screen, finishing returns there
								// rather than opening another copy.
								if (mIsFromSupplier) {
									mActivity.finish();
								} else {
									ActivityNavigator.openSupplierDetail(mActivity, mSupplier.getSupplierId());
								}
							}
						});
				mTvSupplierName.setText(mSupplier.getName());
			}

			List<TaskItem> tasks = data.getTasks();
			if (!ListUtil.isEmpty(tasks)) {
				mHlvTasks.setAdapter(new TaskCardsAdapter(mActivity, tasks,
						R.layout.item_hlv_task_cards));
				// A single card is centered instead of sitting at the left edge.
				if (1 == tasks.size()) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHlvTasks
							.getLayoutParams();
					params.gravity = Gravity.CENTER;
					mHlvTasks.setLayoutParams(params);
				}
			} else {
				mHlvTasks.setVisibility(View.GONE);
			}

			final List<Share> travels = data.getTravels();
			if (!ListUtil.isEmpty(travels)) {
				mHlvTravelNotes
						.setAdapter(new CarefullySelectedTravelNotesAdapter(
								mActivity, travels,
								R.layout.item_hlv_carefully_selected_travel_notes));
				if (1 == travels.size()) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHlvTravelNotes
							.getLayoutParams();
					params.gravity = Gravity.CENTER;
					mHlvTravelNotes.setLayoutParams(params);
				}
				
				// The more link is bound only when travel notes exist; otherwise the whole
				// travel-notes block is hidden.
				mTvMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					if (ClickThrottle.isTooFrequent())
						return;
						ActivityNavigator.openTravelNotes(mActivity,
								mActivityId);
					}
				});
			} else {
				mLlTravelNotes.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The popup is built once, titled with the activity name at that moment, and reused. Each call
	 * loads mActivityDetail into it and dims the window to 0.3 alpha until dismissal restores 1.
	 */
	private void seeDetail() {
		if (mDetailPopup == null) {
			mDetailPopup = new WebDetailPopup(View.inflate(mActivity,
					R.layout.pop_supplier_detail, null),
					mActivityInfo.getName());
			
			mDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
					lp.alpha = 1f;
					mActivity.getWindow().setAttributes(lp);
				}});
		}

		mDetailPopup.loadUrl(mActivityDetail);
		mDetailPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		
		WindowManager.LayoutParams params = mActivity.getWindow()
				.getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * Picks one of four star images from the collected state and mIsDeep.
	 */
	private void setCollectStatus(boolean collect) {
		if (collect) {
			if (mIsDeep) {
				mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
			} else {
				mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
			}
		} else {
			if (mIsDeep) {
				mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
			} else {
				mIvButton3.setImageResource(IMAGE_COLLECT);
			}
		}
	}

	/**
	 * Swaps all three title icons only when the light or dark choice changes; the star keeps the
	 * collected state from mCollectType.
	 */
	private void setIcon(boolean isDeep) {
		if (mIsDeep != isDeep) {
			mIsDeep = isDeep;
			if (!mIsDeep) {
				mIvButton1.setImageResource(R.drawable.selector_btn_back);
				mIvButton2.setImageResource(IMAGE_SHARE);
				mIvButton3.setImageResource(IMAGE_COLLECT);

				if (StringUtil.isEqual(mCollectType, "add")) {
					mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
				} else {
					mIvButton3.setImageResource(IMAGE_COLLECT);
				}
			} else {
				mIvButton1.setImageResource(DEEP_IMAGE_BACK);
				mIvButton2.setImageResource(DEEP_IMAGE_SHARE);
				if (StringUtil.isEqual(mCollectType, "add")) {
					mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
				} else {
					mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
				}
			}
		}
	}

	/**
	 * Does nothing when alpha is unchanged; below 204 the light icons are used, at 204 the dark
	 * ones.
	 */
	final void setTitleBarBackgroundColor(int alpha) {
		if (this.mAlpha != alpha) {

			mRlTb.setBackgroundColor(ColorUtils.getAlphaColor(alpha));

			this.mAlpha = alpha;

			if (this.mAlpha < 204) {
				setIcon(false);
			} else {
				setIcon(true);
			}
		}
	}

	/**
	 * The share popup is built once and reused, and the window dims while it shows. Choosing a
	 * platform before the detail has loaded shows a toast instead, because share(String) reads
	 * mActivityInfo.
	 */
	private void share() {
		if (mSharePopup == null) {
			mSharePopup = new SharePlatformPopup(View.inflate(mActivity,
					R.layout.pop_products_detail_share, null),
					new ShareListener() {
						@Override
						public void onShare(String platformName) {
							if (mActivityInfo == null) {
								ToastUtil.showBottomToast(mActivity,
										"无活动信息");
							} else {
								share(platformName);
							}
						}
					});
			mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = mActivity.getWindow()
							.getAttributes();
					lp.alpha = 1f;
					mActivity.getWindow().setAttributes(lp);
				}
			});
		}

		mSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

		WindowManager.LayoutParams params = mActivity.getWindow()
				.getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * Passes the activity's name, summary, URL and cover to ShareHelper. On a reported success
	 * ShareResultHandler calls back with id, platform and content type, which are submitted under
	 * code 57. Neither onResult nor onError has a case for 57, so its reply leaves the screen
	 * unchanged.
	 */
	final void share(String platformName) {
		SuccessListener listener = new SuccessListener() {

			@Override
			public void onSuccess(int id, String platform, String contentType) {
				ShareSubmit obj = new ShareSubmit();
				obj.setCid(id);
				obj.setPlatform(platform);
				obj.setContentType(contentType);
				request(57, obj);
			}
		};

		ShareResultHandler listener2 = new ShareResultHandler(mActivity,
				mActivityId, ShareHelper.getPlatformCode(platformName),
				"activity", listener);

		ShareHelper
				.share(mActivity, platformName, mActivityInfo.getName(),
						mActivityInfo.getSummary(), mActivityInfo.getUrl(),
						mActivityInfo.getCover(), listener2);
	}

	/**
	 * Code 71 joins an online activity; its reply opens the task screen.
	 */
	private void submitPartake() {
		SubmitPartake obj = new SubmitPartake();
		obj.setActivityId(mActivityId);
		request(71, obj);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_activity_detail;
	}

	@Override
	public boolean onBackPressed() {
		// onBack does the finishing, and the method then returns true.
		onBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		// One throttle guards every click routed to this method.
		if (ClickThrottle.isTooFrequent())
			return;
		switch (v.getId()) {
		case R.id.iv_button1:
			onBack();
			break;
		case R.id.tv_action:
			// Joined: if this screen was opened from the task screen, finishing returns there;
			// otherwise the task screen is opened. Not joined: online activities join directly by
			// code 71, offline ones first fetch travel info by code 62.
			if (mIsJoin) {
				if(mIsFromActivityTask){
					mActivity.finish();
				}else{
					ActivityNavigator.openActivityTaskFromActivity(
							mActivity, mActivityId,
							mActivityInfo.getName(),
							mActivityInfo.getEducations(),
							mActivityInfo.getCover(), mIsOnline,
							mActivityInfo.getStatus(), true);
				}
			} else {
				if (mIsOnline) {
					submitPartake();
				} else {
					getTravel();
				}
			}
			break;
		case R.id.iv_button2:
			share();
			break;
		case R.id.iv_button3:
			collect();
			break;
		case R.id.tv_see_detail:
			seeDetail();
			break;
		case R.id.rl_location:
			// The location card opens a map only once a location has been loaded.
			if (mLocation != null) {
				ScreenUtils.openMap(mActivity, mLocation.getLatitude(),
						mLocation.getLongitude(), mLocation.getAddress());
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the detail popup, destroys the three notice WebViews and unregisters from
		// EventBus, pairing with the registration in inits.
		if (mDetailPopup != null) {
			mDetailPopup.release();
		}
		
		clearWebView(mTvNoticeOutdoor);
		clearWebView(mTvDisclaimerOutdoor);
		clearWebView(mTvNoticeIndoor);
		EventBus.getDefault().unregister(ActivityDetailView.this);
	}

	@Override
	protected void onError(int actionCode, ErrorBean error) {
		// Base handling runs first, then the handling for each code.
		super.onError(actionCode, error);
		switch (actionCode) {
		case 22:
			// Rolls mCollectType back after a failed toggle: a failed "add" becomes null, which
			// every check here treats as not collected, and a failed "remove" returns to "add".
			// The star icon was never changed, because it only updates on the IntBoolFlag event
			// posted after a successful reply.
			if (StringUtil.isEqual(mCollectType, "add")) {
				mCollectType = null;
			} else {
				mCollectType = "add";
			}
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		case 62:
		case 71:
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		case 33:
			// Only a failed detail load replaces the content with the error panel; this view is
			// the retry listener, so retry requests code 33 again.
			loadError(actionCode, error.getCode(), this);
			break;
		}
	}

	/**
	 * An IntValue for this activity marks it as not joined and restores the JOIN_ACTIVITY label;
	 * for offline activities the stored status is cleared too.
	 */
	public void onEventMainThread(IntValue event) {
		if (event.getValue() == mActivityId) {
			mIsJoin = false;
			mTvAction.setText(JOIN_ACTIVITY);

			if (!mIsOnline) {
				mActivityInfo.setStatus(null);
			}
		}
	}

	/**
	 * Keeps the star in step with collect changes posted for this id, including the ones this
	 * screen posts after its own collect reply.
	 */
	public void onEventMainThread(IntBoolFlag event) {
		if (event.getCount() == mActivityId) {
			if (event.getEnabled()) {
				mCollectType = "add";
				setCollectStatus(true);
			} else {
				mCollectType = "remove";
				setCollectStatus(false);
			}
		}
	}

	/**
	 * CodeValue sets status "finish" and IndexValue below sets "progress"; both mark the activity
	 * as joined and show GO_TASK.
	 */
	public void onEventMainThread(CodeValue event) {
		if (event.getValue() == mActivityId) {
			mActivityInfo.setStatus("finish");
			mIsJoin = true;
			mTvAction.setText(GO_TASK);
		}
	}

	public void onEventMainThread(IndexValue event) {
		if (event.getIndex() == mActivityId) {
			mActivityInfo.setStatus("progress");
			mIsJoin = true;
			mTvAction.setText(GO_TASK);
		}
	}

	@Override
	protected void onResult(int actionCode, DataResponse response) {
		switch (actionCode) {
		case 22:
			// The icon is not set here; it changes when this screen receives its own IntBoolFlag,
			// which any other registered subscriber receives as well.
			if (StringUtil.isEqual(mCollectType, "add")) {
				ToastUtil.showBottomToast(mActivity, "已收藏");

				EventBus.getDefault().post(new IntBoolFlag(mActivityId, true));
			} else {
				ToastUtil.showBottomToast(mActivity, "已取消收藏");

				EventBus.getDefault().post(new IntBoolFlag(mActivityId, false));
			}
			break;
		case 62:
			ActivityTravelDetail data = (ActivityTravelDetail) response
					.getData();

			ActivityOrderLocal order = data.getOrder();
			// An existing order still "paying" opens the order screen. With no order or any other
			// order status, the travel sign-up screen starts with the activity's details and, when
			// a supplier is known, its id.
			if (order != null
					&& StringUtil.isEqual("paying", order.getStatus())) {
				ActivityNavigator.openActivityOrder(mActivity,
						mActivityInfo.getEducations(),
						mActivityInfo.getCover(), data.getOrder());
			} else {
				Intent intent = new Intent(mActivity, ActivityTravelUpAct.class);
				intent.putExtra("activity_id", mActivityId);
				intent.putExtra("activity_tag", mActivityInfo.getName());
				intent.putExtra("activity_travel_detail", data);
				intent.putExtra("image_path", mActivityInfo.getCover());
				intent.putExtra("educations", mActivityInfo.getEducations());
				if (mSupplier != null) {
					intent.putExtra("supplier_id", mSupplier.getSupplierId());
				}
				mActivity.startActivity(intent);
			}
			break;
		case 71:
			// Status becomes "progress" before the task screen opens, so that screen receives the
			// joined status. Online is passed as true because only online activities send code 71.
			// CodeHolder is then posted with this activity's id.
			mActivityInfo.setStatus("progress");

			ActivityNavigator.openActivityTaskFromActivity(mActivity,
					mActivityId, mActivityInfo.getName(),
					mActivityInfo.getEducations(), mActivityInfo.getCover(),
					true, mActivityInfo.getStatus(), true);

			mIsJoin = true;
			mTvAction.setText(GO_TASK);

			EventBus.getDefault().post(new CodeHolder(mActivityId));
			break;
		case 33:
			// refresh runs before cancelLoading, so the content panel appears already filled.
			refresh((ActivityDetail) response.getData());
			cancelLoading();
			break;
		case 999:
			// Code 999 carries the launching Intent; its extras must be read before inits because
			// the detail request uses mActivityId. A missing id defaults to 0.
			Intent intent = (Intent) response.getData();
			mActivityId = intent.getIntExtra("activity_id", 0);
			mIsFromActivityTask = intent.getBooleanExtra("is_from_activity_task", false);
			mIsFromSupplier = intent
					.getBooleanExtra("is_from_supplier", false);

			mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
			
			inits();
			break;
		}
	}

	@Override
	public void onRetry(int actionId) {
		switch (actionId) {
		case 33:
			getActivityDetail();
			break;
		}
	}

	@Override
	protected void setupView() {
		super.setupView();

		// Starts with the light share and star icons, matching a title bar at alpha 0.
		mIvButton2.setImageResource(IMAGE_SHARE);
		mIvButton3.setImageResource(IMAGE_COLLECT);

		mTitleHeight = getResources().getDimensionPixelSize(
				R.dimen.title_bar_height);

		int width = ScreenUtils.getScreenWidth(mActivity);
		mBannerHeight = width / 3 * 2;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvImage
				.getLayoutParams();
		params.width = width;
		params.height = mBannerHeight;
		mIvImage.setLayoutParams(params);

		// For a 1080 px width: mw = 180, hm = 270 - 180 = 90, lm = 90 + 90 = 180. The row is then
		// a 180 px left margin and three 180 px labels separated by gaps of 90 px plus margin_6,
		// with a 180 px right margin after the last label.
		int mw = width / 6;
		int hm = width / 4 - mw;
		int lm = mw / 2 + hm;

		int dm = getResources().getDimensionPixelSize(R.dimen.margin_6);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mw,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.leftMargin = lm;
		params1.rightMargin = hm + dm;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mw,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.rightMargin = hm + dm;

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(mw,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.rightMargin = lm;

		mTvCount.setLayoutParams(params1);
		mTvAge.setLayoutParams(params2);
		mTvDuration.setLayoutParams(params3);
	}
}
