/*
 * Callback that receives the new status of a download task together with its info.
 */
package com.download.sdk.task;

/**
 * 下载任务状态变化的监听
 */
public interface DownloadListener {

    void onTaskUpdate(int status, DownloadTaskInfo taskInfo);
}
