/*
 * Receives JPush broadcasts and routes them by action. A registration id is saved to preferences.
 * Custom messages and received notifications share one path that posts EventBus events keyed by
 * message type. Opened notifications launch a screen chosen by message type. Payloads arrive as
 * JSON in the extra field, which is parsed as JPushMessage; for navigation, its result string is
 * parsed again as JPushContent. Type 19 first fetches activity details over HTTP and then opens
 * the screen from ActivityDetailCallback.
 */
package com.elderex.qjy.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.event.BooleanValue;
import com.elderex.qjy.common.event.EnabledValue;
import com.elderex.qjy.common.event.FlagValue;
import com.elderex.qjy.common.event.TextValue;
import com.elderex.qjy.common.event.ToggleValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.ActivityTaskAct;
import com.elderex.qjy.controller.ActivityTravelNotesDetailAct;
import com.elderex.qjy.controller.FreeShareDetailAct;
import com.elderex.qjy.controller.InformationDetailAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.MyOrdersAct;
import com.elderex.qjy.controller.QuestionDetailAct;
import com.elderex.qjy.controller.TopicActivitiesAct;
import com.elderex.qjy.controller.UserSpaceAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.JPushContent;
import com.elderex.qjy.data.JPushMessage;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetActivityDetail;
import com.elderex.qjy.data.res.Education;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import net.melbevia.handler.RequestDispatcher;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.StringUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * 极光推送的消息接收器
 * 
 */
public class JPushReceiver extends BroadcastReceiver {

	private void startActivityDetail(Context context, int activityId) {
		Intent intent = new Intent(context, ActivityDetailAct.class);
		// NEW_TASK is needed because the context handed to a BroadcastReceiver is not an Activity;
		// every launch in this class sets it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("activity_id", activityId);
		// Set on every push-driven launch except startMainAct and the external-browser branch of
		// openUrl.
		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);
	}

	/**
	 * selected_indexs is always put, even when it is -1, but selected_fragment_indexs is left out
	 * when it is -1. Example: page id 3 gives (1, 0), so both extras are set; type 1 gives (-1,
	 * -1), so only selected_indexs=-1 is set.
	 */
	private void startMainAct(Context context, int selectedIndex,
			int selectedFragmentIndex) {
		Intent intent = new Intent(context, MainAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("selected_indexs", selectedIndex);

		if (selectedFragmentIndex != -1) {
			intent.putExtra("selected_fragment_indexs",
					selectedFragmentIndex);
		}
		context.startActivity(intent);
	}

	/**
	 * 根据JPush消息的分类，发送对应的事件通知
	 * 
	 * @param context
	 * @param notificationId
	 * @param jPushMsg
	 */
	private void dispatchCommand(Context context, int notificationId,
			JPushMessage jPushMsg) {
		// Reached only for received notifications and custom messages, so it opens no screen and
		// only posts a one-off event. Types 2, 4, 12 and 13 each post their own event class
		// carrying true, 15 and 16 post a TextValue of "shield" or "gag", and any other type posts
		// nothing.
		String messageType = jPushMsg.getType();

		String result = jPushMsg.getResult();

		// An empty result removes the notification from the tray, and no event is posted.
		if (StringUtil.isEmpty(result)) {
			JPushInterface.clearNotificationById(context, notificationId);
			return;
		}

		if (StringUtil.isEqual("2", messageType)) {
			EventBus.getDefault().post(new FlagValue(true));
		} else if (StringUtil.isEqual("4", messageType)) {
			EventBus.getDefault().post(new ToggleValue(true));
		} else if (StringUtil.isEqual("12", messageType)) {
			EventBus.getDefault().post(new BooleanValue(true));
		} else if (StringUtil.isEqual("13", messageType)) {
			EventBus.getDefault().post(new EnabledValue(true));

		} else if (StringUtil.isEqual("15", messageType)) {
			EventBus.getDefault().post(new TextValue("shield"));
		} else if (StringUtil.isEqual("16", messageType)) {
			EventBus.getDefault().post(new TextValue("gag"));
		}
	}

	private void startInformationDetail(Context context, int knowledgeId,
			String knowledgeUrl, String knowledgeTitle, int knowledgeComment) {
		Intent intent = new Intent(context, InformationDetailAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("knowledge_id", knowledgeId);
		intent.putExtra("knowledge_url", knowledgeUrl);
		intent.putExtra("knowledge_title",
				knowledgeTitle);
		intent.putExtra("knowledge_comment",
				knowledgeComment);

		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);

	}

	/**
	 * Static so that ActivityDetailCallback can call it without a receiver instance; the
	 * educations list is put through the Serializable overload of putExtra.
	 */
	public static void startActivityTask(Context context, int activityId,
			String activityTag, ArrayList<Education> educations,
			String imagePath, boolean isOnline, String activityStatus) {

		Intent intent = new Intent(context, ActivityTaskAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("activity_id", activityId);
		intent.putExtra("activity_tag", activityTag);
		intent.putExtra("educations", educations);
		intent.putExtra("image_path", imagePath);
		intent.putExtra("is_online", isOnline);

		intent.putExtra("activity_status", activityStatus);

		intent.putExtra("is_need_check_return", true);
		context.startActivity(intent);

	}

	private void startFreeShareDetail(Context context, int shareContentId,
			boolean isPraise) {
		Intent intent = new Intent(context, FreeShareDetailAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content_id", shareContentId);
		intent.putExtra("is_praise", isPraise);

		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);

	}

	/**
	 * Custom messages take exactly the same path as received notifications, including the
	 * isDisturbing check and the EventBus dispatch.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		LogUtil.info("processRecCustomMessage    bundle：" + bundle);
		processNotificationReceived(context, bundle);

	}

	private void handleContentPush(Context context, JPushContent pushContent) {
		String type = pushContent.getCtype();
		int pushContentId = pushContent.getCid();

		if (StringUtil.isEqual("content", type)) {
			Boolean isPraiseObj = pushContent.getIsPraise();
			// A missing isPraise in the payload counts as false instead of failing on unboxing.
			boolean isPraise = isPraiseObj == null ? false : isPraiseObj
					.booleanValue();
			startFreeShareDetail(context, pushContentId, isPraise);
		} else if (StringUtil.isEqual("travels", type)) {
			startTravelNotesDetail(context, pushContentId);
		}
	}

	/**
	 * 处理注册信息，保存注册的ID
	 */
	private void processRegistrationId(Context context, String regId) {
		// An empty id is not stored, so any id saved earlier stays.
		if (!StringUtil.isEmpty(regId)) {
			AppPreferences.setJpushId(context, regId);
		}
	}

	private void openUrl(Context context, String title, String url) {

		// URLs that AppHelper accepts as internal open in WebPageAct with the push title; any
		// other URL goes to whatever app handles ACTION_VIEW for the parsed URI.
		if (AppHelper.isInternalUrl(url)) {
			Intent intent = new Intent(context, WebPageAct.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("web_title", title);
			intent.putExtra("web_url", url);
			intent.putExtra("is_need_check_return", true);

			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}

	}

	private void startQuestionDetail(Context context, int questionId) {
		Intent intent = new Intent(context, QuestionDetailAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("question_id", questionId);
		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);
	}

	private void handleMessageNotification(Context context,
			int notificationId, JPushMessage jPushMsg) {

		// The result string is parsed as JPushContent before the type is checked, even for type 1,
		// which does not use it; so a malformed result stops every type from opening.
		String messageType = jPushMsg.getType();
		String extra = jPushMsg.getResult();
		LogUtil.info("push", extra);
		if (StringUtil.isEmpty(extra)) {

			JPushInterface.clearNotificationById(context, notificationId);
			return;
		}

		try {
			JPushContent pushContent = JsonUtil.readValue(extra,
					JPushContent.class);

			// Type 1 opens the main screen, 2 a user space by uid, 3, 4 and 13 content by ctype, 5
			// information detail, 6 a question, 7 and 8 activity detail, 12 a URL, 17 a page by id
			// and 18 a topic. Type 19 fetches details and then opens a screen; unknown types open
			// nothing.
			if (StringUtil.isEqual("1", messageType)) {
				startMainAct(context, -1, -1);
			} else if (StringUtil.isEqual("2", messageType)) {
				startUserSpace(context, pushContent.getUid());
			} else if (StringUtil.isEqual("3", messageType)) {
				handleContentPush(context, pushContent);
			} else if (StringUtil.isEqual("4", messageType)) {
				handleContentPush(context, pushContent);
			} else if (StringUtil.isEqual("12", messageType)) {
				openUrl(context, pushContent.getTitle(), pushContent.getUrl());
			} else if (StringUtil.isEqual("13", messageType)) {
				handleContentPush(context, pushContent);
			} else if (StringUtil.isEqual("5", messageType)) {
				// Type 5 reuses cid as the knowledge id.
				startInformationDetail(context, pushContent.getCid(),
						pushContent.getUrl(), pushContent.getTitle(),
						pushContent.getComment());
			} else if (StringUtil.isEqual("6", messageType)) {
				startQuestionDetail(context, pushContent.getQid());
			} else if (StringUtil.isEqual("7", messageType)) {
				startActivityDetail(context, pushContent.getActivityId());
			} else if (StringUtil.isEqual("8", messageType)) {
				startActivityDetail(context, pushContent.getActivityId());
			} else if (StringUtil.isEqual("17", messageType)) {
				openByTargetType(context, pushContent.getPageId());
			} else if (StringUtil.isEqual("18", messageType)) {
				startTopicActivities(context, pushContent.getTopicId());
			} else if (StringUtil.isEqual("19", messageType)) {
				// Type 19 opens the task screen only after the detail request answers, using
				// fields taken from the reply.
				fetchAndOpenActivity(context, pushContent.getActivityId());
			}

		} catch (Exception e) {

			// Parse failures and any exception from a launch are only printed, and no screen
			// opens.
			e.printStackTrace();
		}
	}

	private void processNotificationReceived(Context context, Bundle bundle) {
		LogUtil.info("processRecNotification    bundle：" + bundle);
		// -1 stands for a missing bundle and is still passed to clearNotificationById below.
		int notificationId = -1;
		if (null != bundle) {
			notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		}

		// When AppPreferences.isDisturbing returns false, the notification is removed at once and
		// no event is posted.
		if (!AppPreferences.isDisturbing(context)) {
			JPushInterface.clearNotificationById(context, notificationId);
			return;
		}

		String extra = null;
		if (bundle == null) {
			extra = null;
		} else {
			extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		}

		// With no extra JSON, the notification is only cleared; otherwise the extra is parsed as
		// JPushMessage and dispatched, and parse errors are only printed.
		if (StringUtil.isEmpty(extra)) {
			JPushInterface.clearNotificationById(context, notificationId);

		} else {

			try {
				JPushMessage jPushMsg = JsonUtil.readValue(extra,
						JPushMessage.class);

				dispatchCommand(context, notificationId, jPushMsg);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 启动用户空间
	 * 
	 * @param context
	 * @param userId
	 *            用户ID
	 */
	private void startUserSpace(Context context, int userId) {

		Intent intent = new Intent(context, UserSpaceAct.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user_id", userId);
		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);

	}

	private void processNotificationOpened(Context context, Bundle bundle) {
		LogUtil.info("processOpenNotification    bundle：" + bundle);
		// With no current user in LocalStore, the payload is not read and openRegClearTask is
		// called instead.
		if (LocalStore.getCurrentUser() != null) {

			int notificationId = -1;
			if (null != bundle) {
				notificationId = bundle
						.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			}

			String extra = null;
			if (bundle == null) {
				extra = null;
			} else {
				extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			}

			if (StringUtil.isEmpty(extra)) {
				JPushInterface.clearNotificationById(context, notificationId);

			} else {

				// Unlike the received path, no event is posted here; the payload decides which
				// screen opens.
				try {
					JPushMessage jPushMsg = JsonUtil.readValue(extra,
							JPushMessage.class);

					handleMessageNotification(context, notificationId, jPushMsg);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		} else {

			ActivityNavigator.openRegClearTask(context);

		}

	}

	/**
	 * 启动游记详情页面
	 */
	private void startTravelNotesDetail(Context context, int shareContentId) {
		Intent intent = new Intent(context, ActivityTravelNotesDetailAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("share_content_id",
				shareContentId);
		intent.putExtra("is_need_check_return",
				true);

		context.startActivity(intent);

	}

	private void openByTargetType(Context context, int pageId) {
		// Page ids 3 and 2 open MainAct tab 1 with sub-page 0 or 1, 7 opens tab 2, 1 opens tab 4
		// and 4 opens tab 0. Ids 6 and 5 open orders at index 0 or 1, and any other id opens
		// nothing.
		switch (pageId) {
		case 3:
			startMainAct(context, 1, 0);
			break;
		case 2:
			startMainAct(context, 1, 1);
			break;
		case 7:
			startMainAct(context, 2, -1);
			break;
		case 1:
			startMainAct(context, 4, -1);
			break;
		case 4:
			startMainAct(context, 0, -1);
			break;
		case 6:
			startMyOrders(context, 0);
			break;
		case 5:
			startMyOrders(context, 1);
			break;
		default:
			break;
		}

	}

	private void startMyOrders(Context context, int selectedIndex) {
		Intent intent = new Intent(context, MyOrdersAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("selected_indexs", selectedIndex);

		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);

	}

	private void startTopicActivities(Context context, int topicId) {

		Intent intent = new Intent(context, TopicActivitiesAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_topic_id", topicId);

		intent.putExtra("is_need_check_return", true);

		context.startActivity(intent);

	}

	private void fetchAndOpenActivity(Context context, int activityId) {

		// A new dispatcher is made for each push, and the request's headers are set on it before
		// post so they go with this call.
		RequestDispatcher requestDispatcher = new RequestDispatcher(context);

		GetActivityDetail getActivityDetail = new GetActivityDetail();

		getActivityDetail.setActivityId(activityId);

		requestDispatcher.setHeaders(getActivityDetail.getHeader());

		// The reply goes to ActivityDetailCallback, which opens the screen through the static
		// startActivityTask.
		requestDispatcher.post(context, getActivityDetail.getReqUrl(),
				getActivityDetail.getReqParams(), new ActivityDetailCallback(
						this, context, activityId));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();

		LogUtil.info("[JPushReceiver] onReceive - " + action + ", extras: "
				+ bundle);

		// Only registration, custom message, received-notification and opened-notification actions
		// do any work; rich push callbacks, connection changes and unknown actions are only
		// logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			String regId = null;

			if (bundle != null) {
				regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			}

			LogUtil.info(
					"[JPushReceiver] 接收到Registration Id : " + regId);

			// 处理注册信息，保存注册的ID
			processRegistrationId(context, regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {

			LogUtil.info("[JPushReceiver] 接收到推送下来的自定义消息: "
					+ (null == bundle ? bundle : bundle
							.getString(JPushInterface.EXTRA_MESSAGE)));

			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {

			LogUtil.info("[JPushReceiver] 接收到推送下来的通知 ID: "
					+ (null == bundle ? -1 : bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)));

			processNotificationReceived(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {

			LogUtil.info("[JPushReceiver] 用户点击打开了通知");

			processNotificationOpened(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {

			LogUtil.info("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ (null == bundle ? bundle : bundle
							.getString(JPushInterface.EXTRA_EXTRA)));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			// A missing extra reads as disconnected.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.info("[JPushReceiver]" + action
					+ " connected state change to " + connected);
		} else {

			LogUtil.info("[JPushReceiver] Unhandled intent - " + action);
		}
	}

}
