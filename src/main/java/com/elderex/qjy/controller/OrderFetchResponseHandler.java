/*
 * Handles the HTTP reply that supplies a payment order for PayAct. An empty body, a missing data
 * field, a transport failure or any parse exception all end in the same failure toast. A failed
 * business code is handed to the activity's openPage, and a usable reply passes the data string as
 * the order id to startWxPay.
 */
package com.elderex.qjy.controller;

import com.loopj.android.http.TextHttpResponseHandler;

import net.melbevia.http.response.BaseResponse;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

class OrderFetchResponseHandler extends TextHttpResponseHandler {
	final PayAct activity;

	OrderFetchResponseHandler(PayAct a) {
		super();
		this.activity = a;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		ToastUtil.showBottomToast(activity, "获取订单失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (StringUtil.isEmpty(responseString)) {
			ToastUtil.showBottomToast(activity, "获取订单失败");
		} else {
			try {
				// The body is parsed twice: first as a BaseResponse for its status, then as a
				// plain JSON object to read data as a string.
				BaseResponse base = JsonUtil.readValue(responseString, BaseResponse.class);
				if (base.isFailed()) {
					// Server-side failures are shown by the activity from the reply's code and
					// message instead of the generic toast.
					activity.openPage(base.getCode(), base.getMsg());
				} else {
					JSONObject json = new JSONObject(responseString);
					if (json.has("data")) {
						String orderId = json.getString("data");
						activity.startWxPay(orderId);
					} else {
						ToastUtil.showBottomToast(activity, "获取订单失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showBottomToast(activity, "获取订单失败");
			}
		}
	}
}
