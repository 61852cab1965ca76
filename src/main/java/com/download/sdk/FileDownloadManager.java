/*
 * Gives the app one entry point for downloads. init sets the download directory and the log
 * switch, then builds the instance. startTask and cancelTask either queue work locally or pass it
 * to the bound FileDownloadService. Until the service connects, tasks wait in pendingTasks keyed
 * by URL, and onServiceConnected replays them in the order they were added. A disconnect clears
 * both the service and the binding flag, so the next startTask binds again.
 */
package com.download.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.download.sdk.common.DownloadBinder;
import com.download.sdk.common.FileDownloadService;
import com.download.sdk.task.DownloadListener;
import com.download.sdk.ui.DownloadDialog;
import com.download.sdk.util.DownloadConfig;
import com.download.sdk.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * 下载模块入口：绑定下载服务并转交下载任务
 */
public class FileDownloadManager implements ServiceConnection {

    private static FileDownloadManager instance;

    private Context context;

    private FileDownloadService service;

    private boolean binding;

    /**
     * 服务绑定完成前加入的任务
     */
    private LinkedHashMap<String, DownloadListener> pendingTasks = new LinkedHashMap<String, DownloadListener>();

    private FileDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化下载模块
     *
     * @param downloadDir 下载文件的保存目录
     * @param debug 是否输出日志
     */
    public static void init(Context context, String downloadDir, boolean debug) {
        DownloadConfig.setDownloadDir(downloadDir);
        LogUtil.setEnabled(debug);
        // Keeping the application context means the singleton never holds on to an Activity that a
        // caller passed in.
        instance = new FileDownloadManager(context.getApplicationContext());
    }

    /**
     * Returns null until init has run.
     */
    public static FileDownloadManager getInstance() {
        return instance;
    }

    /**
     * 开始或继续下载任务，状态显示在通知栏并回调到指定监听
     */
    public void startTask(String url, DownloadListener listener) {
        if (service == null) {
            // The map is keyed by URL, so a second startTask for the same URL before the
            // connection replaces the earlier listener.
            pendingTasks.put(url, listener);
            if (!binding) {
                // bindService returns false when binding cannot start; binding then stays false,
                // so the next startTask tries again.
                binding = context.bindService(new Intent(context, FileDownloadService.class), this,
                        Context.BIND_AUTO_CREATE);
            }
        } else {
            service.updateTask(url, 1, service.addListener(listener));
        }
    }

    /**
     * 取消下载任务并删除已下载文件
     */
    public void cancelTask(String url) {
        if (service == null) {
            pendingTasks.remove(url);
        } else {
            service.deleteTask(url);
        }
    }

    /**
     * 显示下载进度对话框并开始下载
     *
     * @param forced 是否强制升级，强制时对话框不可取消
     * @param savePath 保存位置（下载目录由 init 指定）
     */
    public void downloadWithDialog(Context context, String url, boolean forced, String savePath) {
        DownloadDialog dialog = new DownloadDialog(context);
        dialog.setForced(forced);
        dialog.show();
        startTask(url, dialog.listener);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((DownloadBinder) binder).getService();
        // service is now set, so each replayed startTask takes the else branch and the map is not
        // changed while it is iterated; it is cleared only afterwards.
        for (Entry<String, DownloadListener> entry : pendingTasks.entrySet()) {
            startTask(entry.getKey(), entry.getValue());
        }
        pendingTasks.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        binding = false;
    }
}
