/*
 * Turns share SDK results into toasts and an optional success callback. onComplete, onError and
 * onCancel each pack the outcome into a Message. arg1 holds the kind: 1 complete, 2 error, 3
 * cancel. arg2 holds the platform action, and obj holds the platform, or the throwable on error.
 * Each message is sent through UIHandler with this object as the callback, so handleMessage reacts
 * to every outcome in one place.
 */
package com.elderex.qjy.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elderex.qjy.common.callback.SuccessListener;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareResultHandler implements Handler.Callback, PlatformActionListener {
    private Context context;
    private int itemId;
    private String primaryValue;
    private String secondaryValue;
    private SuccessListener listener;

    /**
     * The item id and the two values are only handed back unchanged to listener.onSuccess. The
     * listener may be null.
     */
    public ShareResultHandler(Context context, int itemId, String primaryValue, String secondaryValue, SuccessListener listener) {
        this.context = context;
        this.itemId = itemId;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message message) {
        // ShareHelper turns the action code in arg2 into a readable name.
        String actionStr = ShareHelper.getActionName(message.arg2);
        switch (message.arg1) {
            case 1:
                String logInfo = ((Platform) message.obj).getName() + " completed at " + actionStr;
                if (listener != null) {
                    // The listener runs before the toast, and only for a completed share.
                    listener.onSuccess(itemId, primaryValue, secondaryValue);
                }
                showToast("分享成功");
                break;
            case 2:
                // In the error case obj is the Throwable, not a Platform. The message is chosen by
                // matching its simple class name against the two client-missing exception types.
                if ("WechatClientNotExistException".equals(message.obj.getClass().getSimpleName())
                        || "WechatTimelineNotSupportedException".equals(message.obj.getClass().getSimpleName())) {
                    showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                } else {
                    showToast("分享失败");
                }
                break;
            case 3:
                logInfo = ((Platform) message.obj).getName() + " canceled at " + actionStr;
                showToast("分享取消");
                break;
        }
        // Returns false, so the message is not reported as consumed.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message message = new Message();
        message.arg1 = 3;
        message.arg2 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message message = new Message();
        message.arg1 = 1;
        message.arg2 = action;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message message = new Message();
        message.arg1 = 2;
        message.arg2 = action;
        // Stores the throwable instead of the platform, which is why handleMessage does not cast
        // obj in the error branch.
        message.obj = throwable;
        UIHandler.sendMessage(message, this);
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
