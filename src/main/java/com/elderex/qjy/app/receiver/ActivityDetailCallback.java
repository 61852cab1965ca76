/*
 * Handles the reply to the activity-detail request that JPushReceiver sends for push type 19, then
 * opens the activity task screen from the returned ActivityInfo. The reply is parsed twice: first
 * as a BaseResponse to check the failure flag, then as a typed DataResponse. An empty reply, a
 * failed response or a parse error ends without opening anything, and HTTP failures are ignored.
 */
package com.elderex.qjy.app.receiver;

import android.content.Context;

import com.elderex.qjy.data.res.ActivityDetail;
import com.elderex.qjy.data.res.ActivityInfo;
import com.loopj.android.http.TextHttpResponseHandler;

import net.melbevia.http.response.BaseResponse;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;

class ActivityDetailCallback extends TextHttpResponseHandler {
	final JPushReceiver receiver;
	final Context context;
	/**
	 * The id from the push payload is passed on as it is, not read from the reply.
	 */
	final int activityId;

	ActivityDetailCallback(JPushReceiver receiver, Context context,
			int activityId) {
		this.receiver = receiver;
		this.context = context;
		this.activityId = activityId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {

		if (StringUtil.isEmpty(responseString)) {
			return;
		}

		try {
			BaseResponse baseResponse = JsonUtil.readValue(responseString,
					BaseResponse.class);

			if (baseResponse.isFailed()) {
				return;
			}

			DataResponse<ActivityDetail> dataResponse = JsonUtil.readValue(
					responseString, new ActivityDetailTypeRef(this));

			if (dataResponse.hasData()) {

				ActivityInfo activityDetail = dataResponse.getData()
						.getActivity();

				// A type of "online" gives true and any other value gives false.
				boolean isOnline = StringUtil.isEqual("online",
						activityDetail.getType());
				JPushReceiver.startActivityTask(this.context, activityId,
						activityDetail.getName(),
						activityDetail.getEducations(),
						activityDetail.getCover(), isOnline,
						activityDetail.getStatus());
			}
		} catch (Exception e) {
			// Also catches a null activity from getActivity; in every case the push opens nothing.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {

	}

}
