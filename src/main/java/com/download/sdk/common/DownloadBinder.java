/*
 * Binder returned from the download service's onBind, so bound clients can reach the service
 * instance directly.
 */
package com.download.sdk.common;

import android.os.Binder;

/**
 * 文件下载服务通信处理类，用于获取连接服务实例
 *
 */
public class DownloadBinder extends Binder {
    final FileDownloadService service;

    public DownloadBinder(FileDownloadService service) {
        this.service = service;
    }

    public FileDownloadService getService() {
        return service;
    }
}
