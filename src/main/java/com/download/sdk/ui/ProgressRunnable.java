/*
 * Applies one download update to the dialog. It sets the progress bar and percent text from the
 * task's byte counts and the title from the task's own status, then acts on the callback's status
 * argument.
 */
package com.download.sdk.ui;

import android.content.Intent;

import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.DownloadConfig;
import com.download.sdk.util.LogUtil;
import com.download.sdk.util.PercentFormat;

class ProgressRunnable implements Runnable {
    final ProgressListener listenerOuter;
    final DownloadTaskInfo task;
    final int status;

    ProgressRunnable(ProgressListener progressListener, DownloadTaskInfo taskInfo, int status) {
        this.listenerOuter = progressListener;
        this.task = taskInfo;
        this.status = status;
    }

    @Override
    public void run() {
        LogUtil.debugCaller("mDownloadHandler    status = " + this.task.status);
        //下载大小
        if (this.task.totalBytes > 0) {
            // Multiplying by 100 as a long before dividing keeps precision and avoids int
            // overflow. For example, 512 of 2048 bytes gives 25. The block is skipped while the
            // total is 0, which avoids dividing by zero.
            listenerOuter.dialog.progressBar.setProgress((int) (100L * this.task.currentBytes / this.task.totalBytes));
            listenerOuter.dialog.progressText.setText(PercentFormat.percent(this.task.currentBytes, this.task.totalBytes));
        }
        // Uses task.status, which may differ from the status argument that the switch acts on.
        listenerOuter.dialog.titleView.setText(listenerOuter.dialog.statusText(this.task.status));

        switch (this.status) {
            default:
                return;
            // Completion launches the installer at once and switches the buttons to install.
            case 3:// 下载完成,自动安装
                DownloadDialog dialog = listenerOuter.dialog;
                Intent intent = DownloadConfig.getInstallIntent(this.task.saveFileName);
                dialog.context.startActivity(intent);
                listenerOuter.dialog.updateButtons(true);
                return;
            case 2:
            case 4:// 出错
                listenerOuter.dialog.updateButtons(false);
                return;
            // This is the only place the dialog learns its task. Until it runs, taskInfo is null
            // and cancelDownload does nothing.
            case 7:
                listenerOuter.dialog.taskInfo = task;
                return;
        }
    }
}
