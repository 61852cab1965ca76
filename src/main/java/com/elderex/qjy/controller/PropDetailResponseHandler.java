/*
 * Handles the HTTP reply for a prop's detail. On success it parses the text into a DataResponse of
 * PropDetailInfo, stores and shows the voucher, then posts it on the EventBus. On failure it shows
 * a bottom toast with the cause.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.common.event.CodeMessage;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.NetworkUtils;
import net.melbevia.utils.ToastUtil;

class PropDetailResponseHandler extends TextHttpResponseHandler {
	final ActivityTaskPrepareItemAct activity;

	PropDetailResponseHandler(ActivityTaskPrepareItemAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			DataResponse<PropDetailInfo> response = JsonUtil.readValue(content,
					new PropDetailTypeRef(this));
			PropDetailInfo propDetailInfo = response.getData();
			// A reply without data ends here. The activity's voucher stays unchanged and no event
			// is posted.
			if (propDetailInfo == null) {
				return;
			}
			String voucher = propDetailInfo.getVoucher();
			activity.voucher = voucher;
			activity.showVoucher();

			// Subscribers receive the voucher paired with this activity's id.
			EventBus.getDefault().post(new CodeMessage(activity.activityId, voucher));
		} catch (JsonParseException e) {
			// Malformed or unmappable JSON is only logged, and nothing is shown to the user.
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		String errorMsg;
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			errorMsg = "无网络连接";
		} else {
			errorMsg = error.getMessage();
			// A timeout replaces the error's own message with a fixed text. Any other error's
			// message is shown as is.
			if (error instanceof SocketTimeoutException) {
				errorMsg = "连接超时";
			}
		}
		ToastUtil.showBottomToast(activity, errorMsg);
	}
}
