/*
 * Mutable record of one download that the runnables and the service fill in and pass around.
 * currentBytes counts the bytes already in the temp file, and totalBytes stays 0 or negative while
 * the size is unknown.
 */
package com.download.sdk.task;

/**
 * 下载任务信息
 * status: 0 等待中, 1 下载中, 2 暂停, 3 完成, 4 停止（异常）, 6 已删除, 7 出错
 */
public class DownloadTaskInfo {

    public String downloadUrl;

    public String fileName;

    /**
     * 下载完成后的文件路径
     */
    public String saveFileName;

    /**
     * 下载过程中的临时文件路径
     */
    public String tempFileName;

    public int status;

    public long totalBytes;

    public long currentBytes;

    /**
     * Set by InfoTaskRunnable to the time, in epoch milliseconds, when the task's info was
     * resolved.
     */
    public long downTime;

    /**
     * 1 为通知栏显示状态
     */
    private int noticeType;

    /**
     * 绑定的下载监听编号
     */
    private int bindHandlerIndex;

    public DownloadTaskInfo() {
    }

    public DownloadTaskInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getBindHandlerIndex() {
        return bindHandlerIndex;
    }

    public void setBindHandlerIndex(int bindHandlerIndex) {
        this.bindHandlerIndex = bindHandlerIndex;
    }
}
