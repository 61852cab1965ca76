/*
 * Drives an activity's task screen, showing its tasks as a horizontal strip of cards. Result type
 * 999 delivers the launch Intent, and inits then fills the header and requests the task detail
 * (type 63). That result builds the strip: a preparation card, one card per task and a closing
 * summary card. Tapping a card opens a detail screen for that card type for a result, and an OK
 * result carrying an index opens the next card after 100 ms. The left title button abandons or
 * restarts the activity: when online it confirms directly, otherwise it first asks whether a
 * refund applies (68) and may fetch the order (70) instead of abandoning (69).
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.event.IntValue;
import com.elderex.qjy.common.event.CodeMessage;
import com.elderex.qjy.common.event.CodeValue;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.widget.EducationsBar;
import com.elderex.qjy.controller.ActivityTaskCompleteItemAct;
import com.elderex.qjy.controller.ActivityTaskListItemAct;
import com.elderex.qjy.controller.ActivityTaskPrepareItemAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetActivityTask;
import com.elderex.qjy.data.req.GetActivityOrderDetail;
import com.elderex.qjy.data.req.GetActivityWhetherRefundByActivityId;
import com.elderex.qjy.data.req.SubmitActivityAbandon;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.ActivityTaskDetail;
import com.elderex.qjy.data.res.ActivityTaskItemCompleteLocal;
import com.elderex.qjy.data.res.ActivityTaskItemLocal;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PrepareInfo;
import com.elderex.qjy.data.res.TaskItem;
import com.elderex.qjy.data.res.WhetherRefundInfo;
import com.elderex.qjy.view.adapter.ActivityTaskListsAdapter;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityTaskView extends BaseActView implements View.OnClickListener {

	@ViewInject(id = R.id.hl_gallery_task)
	private HListView mHlGalleryTask;
	@ViewInject(id = R.id.iv_activity_task_image)
	private SelectableRoundedImageView mIvImage;
	@ViewInject(id = R.id.tv_activity_task_name)
	private TextView mTvName;
	@ViewInject(id = R.id.tl_activity_task_educations)
	private EducationsBar mEducationsBar;
	@ViewInject(id = R.id.tv_activity, click = "onClick")
	private TextView mTvActivity;
	@ViewInject(id = R.id.tv_back, click = "onClick")
	private TextView mTvBack;
	@ViewInject(id = R.id.tv_left, click = "onClick")
	private TextView mTvLeft;
	@ViewInject(id = R.id.ll_titlebar_layout)
	private LinearLayout mLlTitlebarLayout;

	private int mActivityId;
	private String mActivityName;
	private ActivityTaskDetail mActivityTaskDetail;
	private ArrayList<Education> mEducations;
	private String mImageUrl;
	private List<TaskItem> mTasks;
	/**
	 * Built in initData over tempList, so it is null until the task detail has arrived.
	 */
	ActivityTaskListsAdapter mTaskListsAdapter;
	private boolean mIsFromActivity;
	private PrepareInfo prepare;
	/**
	 * Cards shown in the strip, where an entry's index equals its strip position; the type field
	 * is 0 for preparation, 1 for a task and 2 for the summary.
	 */
	private List<ActivityTaskItemLocal> tempList;
	/**
	 * Same order as tempList minus the summary entry; it is handed whole to the summary screen.
	 */
	private List<ActivityTaskItemCompleteLocal> tempCompleteList;
	private String mActivityStatus;// 活动状态
	/**
	 * Set from the launch Intent; when true, onBack also reopens the main screen if the app
	 * reports it is not ready.
	 */
	private boolean mIsNeedCheckReturn = false;
	/**
	 * Online activities skip the refund check on the left button and abandon directly after
	 * confirmation.
	 */
	boolean mIsOnline;
	public final int REFRESH_ADAPTER_REQUEST = 1;

	public ActivityTaskView(AbsActivity absActivity) {
		super(absActivity);
	}

	/**
	 * A finished activity is sent status "again" (restart), any other status "abandon"; a
	 * successful response arrives as result 69 and is handled by doActivityAbandon.
	 */
	final void activityAbandon() {
		SubmitActivityAbandon submitActivityAbandon = new SubmitActivityAbandon();
		submitActivityAbandon.setActivityId(mActivityId);
		if ("finish".equals(mActivityStatus)) {
			submitActivityAbandon.setStatus("again");
		} else {
			submitActivityAbandon.setStatus("abandon");
		}
		request(69, submitActivityAbandon);
	}

	/**
	 * Clears the stored result of every card, including the preparation card (task id 0) and the
	 * summary card (-1). If the task detail never loaded, tempList is null and nothing is cleared,
	 * but the IntValue with the activity id is still posted before leaving.
	 */
	private void doActivityAbandon() {
		if (tempList != null) {
			for (int i = 0; i < tempList.size(); i++) {
				ActivityTaskItemLocal itemLocal = tempList.get(i);
				LocalStore.clearTaskResult(itemLocal.getActivityId(),
						itemLocal.getTaskId());
			}
		}
		EventBus.getDefault().post(new IntValue(mActivityId));
		onBack();
	}

	/**
	 * Requires the detail, its preparation info and its task list to be non-null; otherwise it
	 * shows a dialog whose button leaves the screen. Example: with 3 tasks, tempList gets 5
	 * entries (positions 0 to 4) and tempCompleteList gets 4 entries, and task entries keep their
	 * index i into mTasks.
	 */
	private void initData() {
		if (mActivityTaskDetail == null || mActivityTaskDetail.getPrepare() == null
				|| mActivityTaskDetail.getTasks() == null) {
			DialogFactory.showSingleButtonDialog(mActivity, "活动任务不存在",
					"知道了", new DialogClickListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							onBack();
						}
					});
			return;
		}

		prepare = mActivityTaskDetail.getPrepare();

		tempList = new ArrayList<ActivityTaskItemLocal>();
		tempCompleteList = new ArrayList<ActivityTaskItemCompleteLocal>();
		tempList.add(new ActivityTaskItemLocal(mActivityId, 0, prepare
				.getCover(), "准备事项", 0, 0));
		tempCompleteList
				.add(new ActivityTaskItemCompleteLocal(0, null, "准备事项", 0, 0));

		mTasks = mActivityTaskDetail.getTasks();
		for (int i = 0; i < mTasks.size(); i++) {
			TaskItem taskItem = mTasks.get(i);

			tempList.add(new ActivityTaskItemLocal(mActivityId, taskItem
					.getTaskId(), taskItem.getCover(), taskItem.getName(), 1, i));

			tempCompleteList.add(new ActivityTaskItemCompleteLocal(taskItem
					.getTaskId(), taskItem.getCover(), taskItem.getName(), 1, i));
		}
		tempList.add(new ActivityTaskItemLocal(mActivityId, -1, null, "成长总结",
				2, 0));

		mTaskListsAdapter = new ActivityTaskListsAdapter(mActivity, tempList,
				R.layout.cell_child_activity_task_list_item);
		mHlGalleryTask.setAdapter(mTaskListsAdapter);

		mHlGalleryTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps that come too soon after the last one, so one card is not opened
				// twice.
				if (ClickThrottle.isTooFrequent()) {
					return;
				}
				onTaskItemClick(view, position);
			}
		});
	
	}

	/**
	 * Runs after the 999 result has filled the fields. The left label follows the status the same
	 * way activityAbandon picks its status, and the task list arrives later as result 63.
	 */
	private void inits() {
		mTvLeft.setVisibility(View.VISIBLE);
		if ("finish".equals(mActivityStatus)) {
			mTvLeft.setText("重新参加");
		} else {
			mTvLeft.setText("放弃");
		}

		ImageLoaderHelper.getInstance().display(mImageUrl, mIvImage);
		mTvName.setText(AppHelper.addHashPrefix(mActivityName));

		if (!ListUtil.isEmpty(mEducations)) {
			mEducationsBar.setEducations(mEducations);
		}

		GetActivityTask getActivityTask = new GetActivityTask();

		getActivityTask.setActivityId(mActivityId);

		this.request(63, getActivityTask);
	}

	/**
	 * Finishes first, then may open the main screen with a cleared task when this screen was
	 * launched with the check flag.
	 */
	final void onBack() {
		mActivity.finish();

		if (mIsNeedCheckReturn && !KfApp.getInstance().isReady()) {
			ActivityNavigator.openMainClearTask(mActivity);
			// need to open main.
		}
	}

	/**
	 * Hides the title bar while a card's screen is open; onActivityResult shows it again. Position
	 * indexes tempList, and for task cards getPosition indexes mTasks. Any type other than 0 or 1
	 * opens the summary screen, which gets the full completion list, educations and status.
	 */
	final void onTaskItemClick(View view, int position) {
		setTitlebarLayoutShow(false);

		ActivityTaskItemLocal taskItemLocal = tempList.get(position);
		Intent intent = null;

		if (taskItemLocal.getType() == 0) {
			intent = new Intent(mActivity, ActivityTaskPrepareItemAct.class);
			intent.putExtra("activity_detail_task_prepare", prepare);
		} else if (taskItemLocal.getType() == 1) {
			TaskItem taskItem = mTasks.get(taskItemLocal.getPosition());
			intent = new Intent(mActivity, ActivityTaskListItemAct.class);
			intent.putExtra("activity_detail_taskitem", taskItem);
		} else {
			intent = new Intent(mActivity, ActivityTaskCompleteItemAct.class);
			intent.putExtra("activity_detail_task_complete_item",
					(Serializable) tempCompleteList);
			intent.putExtra("educations", (ArrayList<Education>) mEducations);
			intent.putExtra("activity_status", mActivityStatus);
		}

		intent.putExtra("position", position);

		// Passes the tapped card's on-screen position and size to the opened screen;
		// overridePendingTransition(0, 0) turns off the default window animation.
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);

		intent.putExtra("width", view.getWidth());
		intent.putExtra("height", view.getHeight());

		intent.putExtra("activity_id", mActivityId);
		intent.putExtra("activity_tag", mActivityName);
		intent.putExtra("activity_task_id", taskItemLocal.getTaskId());

		mActivity.startActivityForResult(intent, REFRESH_ADAPTER_REQUEST);
		mActivity.overridePendingTransition(0, 0);
	}

	private void setTitlebarLayoutShow(boolean show) {
		if (show) {
			mLlTitlebarLayout.setVisibility(View.VISIBLE);
		} else {
			mLlTitlebarLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The title and confirm text check refund first, then the finished status. On confirm, an
	 * online activity always abandons. An offline activity with a refund requests its order detail
	 * instead, and result 70 then opens the order screen without abandoning.
	 */
	private void showActivityAbandon(final boolean refund, final int orderId) {
		String message = mActivity.getResources().getString(
				R.string.abandon_activity_message);

		String title;
		String ok;
		if (refund) {
			title = "放弃活动并申请退款";
			ok = "申请退款";
		} else if ("finish".equals(mActivityStatus)) {
			title = "重新参加活动";
			ok = "重来";
		} else {
			title = "放弃活动";
			ok = "放弃";
		}

		DialogFactory.showTwoButtonDialog(mActivity, title, message, ok,
				new TwoButtonListener() {

					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						if (mIsOnline) {
							activityAbandon();
						} else {
							if (refund) {
								GetActivityOrderDetail getActivityOrderDetail = new GetActivityOrderDetail();
								getActivityOrderDetail.setOrderId(orderId);
								request(70,
										getActivityOrderDetail);
							} else {
								activityAbandon();
							}
						}

						dialog.dismiss();
					}
				});
	}

	/**
	 * The refund answer arrives as result 68 and opens showActivityAbandon with its refund flag
	 * and order id.
	 */
	private void whetherRefund() {
		GetActivityWhetherRefundByActivityId activityWhetherRefundByActivityId = new GetActivityWhetherRefundByActivityId();
		activityWhetherRefundByActivityId.setActivityId(mActivityId);

		request(68,
				activityWhetherRefundByActivityId);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.act_activity_task;
	}

	/**
	 * Refreshes the cards after a card screen returns OK. With 5 cards, a returned index of 1
	 * selects position 2 and, 100 ms later, opens it; an index of 3 opens the summary at 4. An
	 * index of 4 gives 5, which is not below 5, so the title bar is shown instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (REFRESH_ADAPTER_REQUEST == requestCode) {
				mTaskListsAdapter.notifyDataSetChanged();

				if (data != null) {
					int position = data.getIntExtra("activity_task_index", -1);
					if (position != -1) {
						if (position + 1 < tempList.size()) {

							mHlGalleryTask.setSelection(position + 1);

							// 延迟后自动打开下一项任务
							final int reposition = position + 1;
							// The delay lets the strip apply the new selection before the card's
							// view is looked up and opened.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									View convertView = mTaskListsAdapter
											.getConvertView(reposition);
									onTaskItemClick(convertView, reposition);

								}
							}, 100);

						} else {
							setTitlebarLayoutShow(true);
						}
					}
				} else {
					setTitlebarLayoutShow(true);
				}

			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			setTitlebarLayoutShow(true);
		}
	}

	@Override
	public boolean onBackPressed() {
		onBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			if (mIsOnline) {
				showActivityAbandon(false, 0);

			} else {
				whetherRefund();
			}
			break;
		case R.id.tv_back:
			onBack();
			break;
		case R.id.tv_activity:
			if (mIsFromActivity) {
				mActivity.finish();
			} else {
				ActivityNavigator.openActivityDetail(mActivity, mActivityId,
						true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Shows the server's cause as a toast only for the four request types this screen sends;
	 * others get only the base handling.
	 */
	@Override
	protected void onError(int requestType, ErrorBean serverError) {
		super.onError(requestType, serverError);
		String cause = serverError.getCause();
		switch (requestType) {
		case 63:
		case 69:
		case 68:
		case 70:
			ToastUtil.showBottomToast(mActivity, cause);
			break;
		}
	}

	/**
	 * When the event's value matches this activity, it is marked finished, so the left button now
	 * restarts and activityAbandon sends "again".
	 */
	public void onEventMainThread(CodeValue codeValue) {

		if (codeValue.getValue() == mActivityId) {
			mActivityStatus = "finish";
			mTvLeft.setText("重新参加");
		}
	}

	/**
	 * Stores the message as the voucher on the preparation info for the matching activity; that
	 * object is what the preparation card passes to its screen.
	 */
	public void onEventMainThread(CodeMessage codeMessage) {
		if (codeMessage.getCode() == mActivityId) {
			prepare.getProp().setVoucher(codeMessage.getMessage());
		}
	}

	/**
	 * Dispatches responses by request type: 999 loads the screen state from the Intent (activity
	 * id defaults to 0), 63 builds the cards, 69 completes an abandon, 68 carries the refund check
	 * and 70 the order detail.
	 */
	@Override
	protected void onResult(int requestType, DataResponse data) {

		switch (requestType) {
		case 999:
			Intent intent = (Intent) data.getData();
			mActivityId = intent.getIntExtra("activity_id", 0);
			mActivityName = intent.getStringExtra("activity_tag");
			mEducations = (ArrayList<Education>) intent
					.getSerializableExtra("educations");
			mImageUrl = intent.getStringExtra("image_path");
			mIsOnline = intent.getBooleanExtra("is_online", false);
			mIsFromActivity = intent.getBooleanExtra("is_from_activity", false);
			mActivityStatus = intent.getStringExtra("activity_status");
			mIsNeedCheckReturn = intent
					.getBooleanExtra("is_need_check_return", false);
			inits();
			break;
		case 63:
			mActivityTaskDetail = (ActivityTaskDetail) data.getData();

			initData();

			break;
		case 69:
			doActivityAbandon();
			break;
		case 68:
			WhetherRefundInfo info = (WhetherRefundInfo) data.getData();
			showActivityAbandon(info.getRefund(), info.getOrderId());
			break;
		case 70:
			ActivityOrderLocal activityOrderLocal = (ActivityOrderLocal) data
					.getData();
			ActivityNavigator.openActivityOrder(mActivity, mEducations,
					mImageUrl, activityOrderLocal);
			break;
		}
	}

	/**
	 * Registers for EventBus so the onEventMainThread handlers receive events; onDestroy
	 * unregisters.
	 */
	@Override
	protected void setupView() {
		super.setupView();
		mTvLeft.setTextColor(getResources().getColor(
				R.color.titlebar_color_gray));
		EventBus.getDefault().register(this);

	}
}
