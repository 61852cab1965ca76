/*
 * Shows one notification per download URL, using the URL as its tag with id 0. updateNotification
 * rebuilds it on each call: a percentage bar while downloading, then a done icon and text once the
 * status is 3. The notification stays ongoing until it is finished.
 */
package com.download.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.PercentFormat;

/**
 * 通知栏显示下载任务状态，每个下载地址一条通知
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "download";

    private Context context;

    private NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and builders on those versions must name
        // one; low importance keeps progress updates silent.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showNotification(DownloadTaskInfo taskInfo) {
        updateNotification(taskInfo);
    }

    public void updateNotification(DownloadTaskInfo taskInfo) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        boolean finished = 3 == taskInfo.status;
        builder.setSmallIcon(finished ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(taskInfo.fileName)
                .setOngoing(!finished);
        if (finished) {
            builder.setContentText("下载完成");
        } else if (taskInfo.totalBytes > 0) {
            builder.setContentText(PercentFormat.percent(taskInfo.currentBytes, taskInfo.totalBytes))
                    .setProgress(100, (int) (100L * taskInfo.currentBytes / taskInfo.totalBytes), false);
        }
        manager.notify(taskInfo.downloadUrl, 0, builder.build());
    }

    public void removeNotification(String url) {
        manager.cancel(url, 0);
    }

    public void cancelAll() {
        manager.cancelAll();
    }
}
