/*
 * Resolves a new task's file name and size from the response headers, then fills in the save and
 * temp paths and hands the task to the service. It runs even when the request fails, so the task
 * is always added.
 */
package com.download.sdk.common;

import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.DownloadConfig;
import com.download.sdk.util.FileNames;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取下载文件的名称与大小，完成后加入下载任务
 */
public class InfoTaskRunnable implements Runnable {

    final FileDownloadService service;

    final DownloadTaskInfo taskInfo;

    public InfoTaskRunnable(FileDownloadService service, DownloadTaskInfo taskInfo) {
        this.service = service;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        String disposition = null;
        String contentType = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(taskInfo.downloadUrl).openConnection();
            // Reading a header sends the request. If it fails, disposition and content type stay
            // null and totalBytes keeps its earlier value.
            disposition = conn.getHeaderField("Content-Disposition");
            contentType = conn.getContentType();
            taskInfo.totalBytes = conn.getContentLength();
            conn.disconnect();
        } catch (IOException e) {
            // 信息获取失败时仍加入任务，由下载过程报告异常
            service.logMessage(taskInfo, "获取文件信息失败 " + e);
        }
        taskInfo.fileName = FileNames.resolveFileName(taskInfo.downloadUrl, disposition, contentType);
        // If no download directory was set, the parent is null and the path is just the file name.
        taskInfo.saveFileName = new File(DownloadConfig.getDownloadDir(), taskInfo.fileName).getPath();
        // The temp file sits next to the final file and differs only by the .tmp suffix.
        taskInfo.tempFileName = taskInfo.saveFileName + ".tmp";
        taskInfo.downTime = System.currentTimeMillis();
        service.removeInfoTask(taskInfo.downloadUrl);
        service.addTask(taskInfo);
    }
}
