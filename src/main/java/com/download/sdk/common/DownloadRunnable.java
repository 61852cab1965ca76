/*
 * Downloads one task's URL on a worker thread. It resumes from taskInfo.currentBytes with an HTTP
 * Range request, writes into the temp file, and renames that file to the save path when the stream
 * ends. Progress and the outcome go back through the service's mark methods. pause and cancel only
 * set volatile flags, which the loop checks before each read.
 */
package com.download.sdk.common;

import com.download.sdk.task.DownloadTaskInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务执行过程：从已下载位置续传到临时文件，完成后改名为保存文件
 */
public class DownloadRunnable implements Runnable {

    final FileDownloadService service;

    final DownloadTaskInfo taskInfo;

    private volatile boolean paused;

    private volatile boolean cancelled;

    public DownloadRunnable(FileDownloadService service, DownloadTaskInfo taskInfo) {
        this.service = service;
        this.taskInfo = taskInfo;
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (taskInfo.totalBytes > 0 && taskInfo.currentBytes >= taskInfo.totalBytes
                && new File(taskInfo.saveFileName).exists()) {
            service.markFinished(taskInfo);// 已经下载完成
            return;
        }
        // Without the temp file the saved offset has nothing behind it, so the download restarts
        // at byte 0.
        if (!new File(taskInfo.tempFileName).exists()) {
            taskInfo.currentBytes = 0;
        }
        HttpURLConnection conn = null;
        RandomAccessFile file = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(taskInfo.downloadUrl).openConnection();
            if (taskInfo.currentBytes > 0) {
                // For an offset of 4000 this sends "bytes=4000-", asking for everything from that
                // byte onward.
                conn.setRequestProperty("Range", "bytes=" + taskInfo.currentBytes + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                taskInfo.currentBytes = 0;// 服务器不支持续传，从头下载
            }
            if (conn.getContentLength() > 0) {
                // A 206 length covers only the remainder: offset 4000 plus 6000 remaining gives a
                // total of 10000. An unknown length leaves totalBytes unchanged.
                taskInfo.totalBytes = taskInfo.currentBytes + conn.getContentLength();
            }
            file = new RandomAccessFile(taskInfo.tempFileName, "rw");
            // Truncating to the offset drops any bytes past it, and seeking there makes the writes
            // append; at offset 0 the file is emptied.
            file.setLength(taskInfo.currentBytes);
            file.seek(taskInfo.currentBytes);
            service.markDownloading(taskInfo);

            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long notifyTime = System.currentTimeMillis();
            int count;
            while (!paused && !cancelled && (count = in.read(buffer)) != -1) {
                file.write(buffer, 0, count);
                taskInfo.currentBytes += count;
                // Progress is reported about every 300 ms rather than after each 8 KB buffer.
                if (System.currentTimeMillis() - notifyTime > 300) {
                    notifyTime = System.currentTimeMillis();
                    service.markDownloading(taskInfo);
                }
            }
            in.close();
            file.close();

            if (cancelled) {
                return;
            }
            if (paused) {
                service.markPaused(taskInfo);
                return;
            }
            // Taking the total from the bytes received also covers replies that sent no length.
            taskInfo.totalBytes = taskInfo.currentBytes;
            new File(taskInfo.tempFileName).renameTo(new File(taskInfo.saveFileName));
            service.markFinished(taskInfo);
        } catch (IOException e) {
            service.logMessage(taskInfo, "下载异常 " + e);
            // After cancel, the error is only logged and no stopped status is reported.
            if (!cancelled) {
                service.markStopped(taskInfo);
            }
        } finally {
            // These closes cover paths where an exception skipped the ones above.
            closeQuietly(in);
            closeQuietly(file);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
