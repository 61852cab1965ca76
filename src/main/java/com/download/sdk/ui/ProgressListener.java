/*
 * Receives download status callbacks and reposts each one to the dialog's handler as a
 * ProgressRunnable, so the views are touched only on the handler's thread.
 */
package com.download.sdk.ui;

import com.download.sdk.task.DownloadListener;
import com.download.sdk.task.DownloadTaskInfo;

class ProgressListener implements DownloadListener {
    final DownloadDialog dialog;

    ProgressListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onTaskUpdate(int status, DownloadTaskInfo taskInfo) {
        this.dialog.handler.post(new ProgressRunnable(this, taskInfo, status));
    }
}
