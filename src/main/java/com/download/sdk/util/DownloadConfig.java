/*
 * Holds the download directory in static state shared by all download code, and builds the Intent
 * that opens a downloaded APK for installation.
 */
package com.download.sdk.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 下载模块配置：下载目录与安装意图
 */
public class DownloadConfig {

    private static String downloadDir;

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static void setDownloadDir(String downloadDir) {
        DownloadConfig.downloadDir = downloadDir;
    }

    /**
     * 安装指定路径的 apk 文件
     */
    public static Intent getInstallIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when the Intent is started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        return intent;
    }
}
