/*
 * Moves ShareSDK result callbacks onto the UI thread and turns results into toasts. Each listener
 * method packs the outcome into a Message: arg1 is 1 for complete, 2 for error or 3 for cancel,
 * arg2 is the action code, and obj is the platform or the error. UIHandler then posts it to the
 * callback given in the constructor. handleMessage reads the same layout and shows a short toast
 * for each known arg1.
 */
package com.elderex.qjy.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareResultHandler2 implements Handler.Callback, PlatformActionListener {
	private Context context;
	private Handler.Callback callback;

	public ShareResultHandler2(Context context, Handler.Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String toastMsg = "";

		String action = ShareHelper.getActionName(msg.arg2);
		switch (msg.arg1) {
		case 1: {// 成功
			String text = String.format("%s completed at %s", ((Platform) msg.obj).getName(), action);
			toastMsg = "分享成功";
		}
			break;
		case 2: {// 失败
			// The error is matched by its class simple name. Both WeChat cases show the same
			// install prompt, and any other error gives a generic failure toast.
			if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
				toastMsg = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
			} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
				toastMsg = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
			} else {
				toastMsg = "分享失败";
			}
		}
			break;
		case 3: {// 取消
			String text = String.format("%s canceled at %s", ((Platform) msg.obj).getName(), action);
			toastMsg = "分享取消";
		}
			break;
		}

		if (!"".equals(toastMsg)) {
			Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
		}

		// Returning false reports the message as not consumed.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this.callback);
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this.callback);
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = t;
		UIHandler.sendMessage(msg, this.callback);
	}
}
