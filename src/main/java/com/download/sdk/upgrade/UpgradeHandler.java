/*
 * Turns the codes posted by the background check into callback or dialog calls on the thread whose
 * looper the handler was created on.
 */
package com.download.sdk.upgrade;

import android.os.Handler;
import android.os.Message;

/**
 * App 更新消息切换机制，此方法必须在主线程中执行
 *
 */
class UpgradeHandler extends Handler {

    final UpgradeManager owner;

    UpgradeHandler(UpgradeManager owner) {
        // super() binds to the constructing thread's looper, so the manager must be created on the
        // main thread.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than -1, 0 and 1 are ignored.
        switch (msg.what) {
            case -1:// 出错
                owner.callback.onError((String) msg.obj);
                break;
            case 0:// 无需更新
                owner.callback.onNoUpdate();
                break;
            case 1:// 显示升级对话框
                if (owner.dialog == null) {
                    owner.callback.onError("无升级对话框显示");
                } else {
                    owner.dialog.showDialog(owner.upgradeInfo, owner.allowSkip, owner.dialogListener);
                }
                break;
        }
    }
}
