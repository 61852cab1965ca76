/*
 * Shows the progress of one download task and lets the user retry, install, cancel or quit.
 * Download events reach it through the listener field: a ProgressListener posts each one onto
 * handler, and a ProgressRunnable then updates the views. On status 7 that runnable stores the
 * task in taskInfo, and cancelDownload and the buttons use taskInfo.downloadUrl from then on. The
 * view fields are assigned only in onCreate, so updates must arrive after the dialog has been
 * created. setForced must be called before onCreate, because onCreate reads forced to decide
 * whether the dialog can be cancelled.
 */
package com.download.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.download.sdk.FileDownloadManager;
import com.download.sdk.R;
import com.download.sdk.task.DownloadListener;
import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.DownloadConfig;
import com.download.sdk.util.LogUtil;

public class DownloadDialog extends Dialog implements View.OnClickListener {

    /**
     * Uses the looper of the thread that constructs the dialog, so every posted update runs on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * Pass this listener to FileDownloadManager when starting a task. The retry button reuses it,
     * so restarted downloads keep feeding this dialog.
     */
    public DownloadListener listener = new ProgressListener(this);
    /**
     * 是否强制升级
     */
    private boolean forced;
    Context context;
    TextView titleView;
    /**
     * 当前升级任务信息
     */
    DownloadTaskInfo taskInfo;
    /**
     * 当前升级进度
     */
    TextView progressText;
    /**
     * 当前升级进度条
     */
    ProgressBar progressBar;
    private LinearLayout operationLayout;
    private Button retryButton;
    private Button installButton;
    /**
     * 直接退出
     */
    private Button quitButton;
    private Button cancelButton;

    private String customTitle;

    public DownloadDialog(Context context) {
        this(context, R.style.dialog_no_fullscreen);
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Maps a task status code to the title text. For 1 (downloading) it shows customTitle if one
     * is set, otherwise the task's file name, or a generic label while taskInfo is still null.
     * Unknown codes give an empty string.
     */
    String statusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "下载等待中";
                break;
            case 1:
                text = taskInfo == null ? "正在下载" : TextUtils.isEmpty(customTitle) ? taskInfo.fileName : customTitle;
                break;
            case 2:
                text = "下载暂停";
                break;
            case 3:
                text = "下载完成";
                break;
            case 4:
                text = "下载异常";
                break;
            default:
                break;
        }

        return text;
    }

    /**
     * Does nothing until a status-7 update has stored taskInfo, or when the task's URL is empty.
     */
    final void cancelDownload() {
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.downloadUrl))
            FileDownloadManager.getInstance().cancelTask(taskInfo.downloadUrl);
    }

    /**
     * Shows the button row. A forced dialog offers quit instead of cancel, and a finished download
     * offers install instead of retry.
     */
    final void updateButtons(boolean downloaded) {
        operationLayout.setVisibility(View.VISIBLE);
        if (forced) {
            quitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            quitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (downloaded) {
            retryButton.setVisibility(View.GONE);
            installButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            installButton.setVisibility(View.GONE);
        }
    }

    public void setCustomTitle(String title) {
        this.customTitle = title;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_retry == id) {
            // The buttons stay hidden until the next paused, error or completed update calls
            // updateButtons again.
            FileDownloadManager.getInstance().startTask(this.taskInfo.downloadUrl, this.listener);
            operationLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_quit) {
            // The task is cancelled first, because killProcess ends the process and no later code
            // would run.
            cancelDownload();
            //直接退出 app
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (R.id.btn_install == id) {
            LogUtil.debugCaller("installBtn    mTaskInfo = " + this.taskInfo);
            Intent intent = DownloadConfig.getInstallIntent(this.taskInfo.saveFileName);
            this.context.startActivity(intent);
            // In forced mode the dialog stays open after the installer is launched, so the user
            // can still install or quit.
            if (!forced) {
                dismiss();
            }
        } else if (R.id.btn_cancel == id) {
            cancelDownload();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_download_dialog);
        // A forced dialog cannot be closed with the back key, so DialogCancelListener then fires
        // only on a programmatic cancel().
        if (this.forced) {
            setCancelable(false);
        }
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        titleView = (TextView) findViewById(R.id.tv_title);
        operationLayout = (LinearLayout) findViewById(R.id.ll_operation);
        retryButton = (Button) operationLayout.findViewById(R.id.btn_retry);
        installButton = (Button) operationLayout.findViewById(R.id.btn_install);
        quitButton = (Button) operationLayout.findViewById(R.id.btn_quit);
        cancelButton = (Button) operationLayout.findViewById(R.id.btn_cancel);
        // Progress values are whole percentages, computed by ProgressRunnable.
        progressBar.setMax(100);
        retryButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setOnCancelListener(new DialogCancelListener(this));
    }

}
