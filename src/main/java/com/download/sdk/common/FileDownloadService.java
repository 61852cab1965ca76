/*
 * Runs an Android bound service that schedules downloads keyed by URL. Tasks loaded from the task
 * database or added by callers sit in one map, while at most maxConcurrent runners are tracked in
 * another and run on a cached thread pool. Each status change goes through a mark method that sets
 * the status code, writes it to the database and notifies listeners. When the task's notice type
 * is 1, that method also updates the notification. Finishing, pausing or stopping frees the
 * runner's slot and calls startPendingTasks, which tries to start each task still waiting at
 * status 0. onCreate must run before any other method, since it builds the maps, the executor and
 * the database.
 */
package com.download.sdk.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.download.sdk.NotificationHelper;
import com.download.sdk.SettingManager;
import com.download.sdk.task.DownloadListener;
import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.LogUtil;
import com.download.sdk.util.TaskDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 文件下载服务类，主要是负责下载的逻辑整合与处理
 *
 */
public class FileDownloadService extends Service {

    /**
     * 并发任务的最大数量
     */
    private int maxConcurrent = 2;

    /**
     * 任务数据操作辅助类
     */
    private TaskDatabase database;

    /**
     * 全部任务列表
     */
    private ConcurrentHashMap<String, DownloadTaskInfo> tasks;
    /**
     * 执行中的任务列表
     */
    private ConcurrentHashMap<String, DownloadRunnable> runningTasks;

    /**
     * 获取文件详细信息的任务列表
     */
    private ConcurrentHashMap<String, InfoTaskRunnable> infoTasks;

    /**
     * 下载监听编号对应下载监听器列表
     */
    private ConcurrentHashMap<Integer, DownloadListener> listenersById;// 多下载过程中的监听

    /**
     * Holds the stored concurrency limit under the key max_num; read and written in loadTasks.
     */
    private SettingManager prefs;

    /**
     * Listeners told of every task's status change; notifyStatus skips the one already called as
     * the task's bound handler.
     */
    private CopyOnWriteArrayList<DownloadListener> listeners;// 基于下载任务的监听

    // 当前下载监听编号，用于定位下载监听器列表中的回调接口
    private int listenerCount = 0;
    // 下载调度流程处理执行线程
    private ThreadPoolExecutor executor;

    /**
     * Used by the mark methods only for tasks whose notice type is 1.
     */
    private NotificationHelper notifier;

    /**
     * 绑定服务的通信处理类
     */
    private IBinder binder;

    /**
     * 移除下载任务
     *
     * @param url 任务下载地址
     * @param deleted 是否删除已下载文件
     */
    private void removeTask(String url, boolean deleted) {
        // The deleted notice (status 6) and the file deletion happen only for a task held in
        // memory.
        DownloadTaskInfo taskInfo = tasks.get(url);
        if (null != taskInfo) {
            tasks.remove(url);
            if (deleted) {
                deleteFiles(taskInfo);
            }
            this.notifyStatus(6, taskInfo);// 已删除
        }
        // The database row is deleted by URL in every case, so a URL known only to the database is
        // still purged.
        database.deleteByUrl(url);
    }

    /**
     * 根据下载监听器查找对应的下载监听器编号
     *
     * @param listener 查找的下载监听器
     * @return 查找到的下载监听器编号
     */
    private int findListenerId(DownloadListener listener) {
        // Linear search by reference identity over the id map; returns -1 for a null listener, an
        // empty map or a listener that is not registered.
        if (null != listener && !listenersById.isEmpty()) {
            Entry<Integer, DownloadListener> entry = null;
            Iterator<Entry<Integer, DownloadListener>> it = listenersById.entrySet().iterator();
            while (it.hasNext()) {
                entry = it.next();
                if (entry.getValue() == listener) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    /**
     * 初始化下载模块，主要初始化本地文件管理器<br>
     * 和加载已有的下载任务
     */
    private void initialize() {
        loadTasks();
    }

    /**
     * 加载本地保存的任务列表
     */
    private void loadTasks() {
        // Loading puts tasks into the map with whatever status was stored but starts none of them;
        // waiting ones start the next time startPendingTasks runs.
        database = new TaskDatabase(this);
        prefs = SettingManager.getInstance(this.getApplicationContext());
        ArrayList<DownloadTaskInfo> list = database.queryAll();

        if (null != list && list.size() > 0) {
            for (DownloadTaskInfo taskInfo : list) {
                // Keyed by download URL, so a later row with the same URL replaces an earlier one
                // in the map.
                tasks.put(taskInfo.downloadUrl, taskInfo);
            }
        }
        int maxNum = prefs.getInt("max_num");
        // A stored limit below 1 counts as unset: the default 2 is written back and kept. A stored
        // 3, for example, raises the limit to 3.
        if (maxNum < 1) {
            prefs.putInt("max_num", maxConcurrent);// 保存最大并发数
        } else {
            maxConcurrent = maxNum;
        }
    }

    /**
     * 启动出于等待状态的任务
     */
    private void startPendingTasks() {
        // Every status-0 task goes through startDownload. With a limit of 2 and one free slot, the
        // first waiting task the map iteration reaches starts, and the rest are marked waiting
        // again, each rewriting its record and re-notifying listeners.
        Iterator<Entry<String, DownloadTaskInfo>> it = tasks.entrySet().iterator();
        Entry<String, DownloadTaskInfo> entry = null;
        DownloadTaskInfo taskInfo = null;
        while (it.hasNext()) {
            entry = it.next();
            taskInfo = entry.getValue();
            if (0 == taskInfo.status) {// 等待中
                this.startDownload(taskInfo);
            }
        }
    }

    /**
     * 开始下载任务文件信息
     *
     * @param taskInfo 下载任务信息
     */
    private void startTaskInfo(DownloadTaskInfo taskInfo) {
        // At most one info runnable per URL. The entry stays until removeInfoTask clears it, so
        // repeat calls for that URL in between do nothing.
        if (!infoTasks.containsKey(taskInfo.downloadUrl)) {
            // 没有信息获取过程
            InfoTaskRunnable runnable = new InfoTaskRunnable(this, taskInfo);
            infoTasks.put(taskInfo.downloadUrl, runnable);
            executor.execute(runnable);
        }
    }

    /**
     * 开始下载任务
     *
     * @param taskInfo 下载任务信息
     */
    private void startDownload(DownloadTaskInfo taskInfo) {
        // The limit is enforced by counting runningTasks, not by the executor, which is a cached
        // pool and would run any number of runnables.
        if (runningTasks.size() < maxConcurrent) {
            /** 没有超过最大并发数 */
            if (!runningTasks.containsKey(taskInfo.downloadUrl)) {
                /** 任务列表中没有 */
                DownloadRunnable runner = new DownloadRunnable(this, taskInfo);
                runningTasks.put(taskInfo.downloadUrl, runner);

                // Status 7 is written before the runner is queued, so a runner that never reports
                // a later status leaves the task recorded as failed.
                markError(taskInfo);// 标记状态是出于错误状态，当启动下载任务成功的时候再重新设置其状态

                executor.execute(runner);
            }
        } else {
            // At the limit, a task that is already running is left alone. Example: limit 2 with A
            // and B running; startDownload(A) returns here, while startDownload(C) falls through
            // and marks C waiting.
            if (maxConcurrent == runningTasks.size()) {
                /** 达到最大并发数的时候，已经在执行了，不需要再重新加入 */
                if (runningTasks.containsKey(taskInfo.downloadUrl)) {
                    return;
                }
            }
            /** 等待下载 */
            if (runningTasks.containsKey(taskInfo.downloadUrl)) {
                // Reached only when more runners are tracked than the limit: this task's runner is
                // paused and removed so it waits with the others.
                this.pauseTask(taskInfo.downloadUrl);
            }
            // Status 0 makes startPendingTasks pick the task up once a slot frees.
            this.markWaiting(taskInfo);
        }
    }

    /**
     * 移除执行中的下载任务<br>
     * 并开始等待中的下载
     *
     * @param taskInfo 下载任务
     */
    private void removeRunning(DownloadTaskInfo taskInfo) {
        // Freeing the slot before startPendingTasks lets a waiting task take it in the same call.
        if (runningTasks.containsKey(taskInfo.downloadUrl)) {
            runningTasks.remove(taskInfo.downloadUrl);
        }
        this.startPendingTasks();
    }

    /**
     * 添加下载任务的监听
     *
     * @param listener 添加的下载任务监听器
     * @return 添加成功的监听编号
     */
    public int addListener(DownloadListener listener) {
        if (null == listener) {
            return -1;
        }
        // ConcurrentHashMap.contains tests values, so a listener that is already registered is not
        // given a second id.
        if (!this.listenersById.contains(listener)) {
            // Ids start at 1 and only grow, so no id is handed to two listeners.
            this.listenersById.put(++listenerCount, listener);
            return this.listenerCount;
        } else {
            return this.findListenerId(listener);
        }
    }

    /**
     * 暂停所有任务的下载，一般用在程序退出时使用
     */
    public void pauseAll() {
        // Each task, running or not, goes through pauseTask. Running ones have their runner
        // paused, and those with status 0 to 2 are marked paused.
        Iterator<Entry<String, DownloadTaskInfo>> it = tasks.entrySet().iterator();
        Entry<String, DownloadTaskInfo> entry = null;
        DownloadTaskInfo taskInfo = null;
        while (it.hasNext()) {
            entry = it.next();
            taskInfo = entry.getValue();
            this.pauseTask(taskInfo.downloadUrl);
        }
    }

    // ------------------------------------------
    // 广播通知每个任务状态变化信息 Start
    // ------------------------------------------

    /**
     * 更新监听下载状态变化信息到监听器
     *
     * @param taskStatus 最新状态
     * @param taskInfo 更新的下载任务信息
     */
    protected void notifyStatus(int taskStatus, DownloadTaskInfo taskInfo) {
        // The status is stored on the task here even when the caller already set it, so listeners
        // read the new value from taskInfo.
        taskInfo.status = taskStatus;
        // The listener whose id the task is bound to is called first; a task with no bound
        // listener or an unknown id skips this step.
        DownloadListener handler = this.listenersById.get(taskInfo.getBindHandlerIndex());
        if (null != handler) {
            handler.onTaskUpdate(taskStatus, taskInfo);
        }
        for (DownloadListener listener : this.listeners) {
            // Skipping the bound handler keeps it from getting the same update twice when it is
            // also in the shared list.
            if (listener != handler) {
                listener.onTaskUpdate(taskStatus, taskInfo);
            }
        }
    }
    // ------------------------------------------
    // 广播通知每个任务状态变化信息 End
    // ------------------------------------------

    /**
     * 创建新的下载任务
     *
     * @param taskInfo 任务信息
     */
    protected void addTask(DownloadTaskInfo taskInfo) {
        /** 任务已经加入 */
        if (tasks.containsKey(taskInfo.downloadUrl)) {
            // An existing URL reuses the stored task: only the bound listener id is copied from
            // the argument, then the stored instance is started or queued.
            DownloadTaskInfo temp = tasks.get(taskInfo.downloadUrl);
            // 更新绑定的广播ID
            temp.setBindHandlerIndex(taskInfo.getBindHandlerIndex());
            this.startDownload(temp);
        } else {
            /** 新任务的加入，只是赋值监听实例，在通知状态的时候可能会出现空指针异常，要注意 */
            taskInfo.status = 0;
            // A new task is saved at status 0 and put in the map before listeners hear of it and
            // before scheduling, so startDownload and startPendingTasks can find it.
            this.saveTask(taskInfo);// 保存新任务到本地数据库
            tasks.put(taskInfo.downloadUrl, taskInfo);
            notifyStatus(0, taskInfo);
            this.startDownload(taskInfo);
        }
    }

    /**
     * 在日志中记录任务提示信息
     *
     * @param taskInfo 任务信息
     * @param msg 提示信息
     */
    protected void logMessage(DownloadTaskInfo taskInfo, String msg) {
        // Only writes to the debug log; nothing is shown to the user.
        LogUtil.debugAll("sendToastMessage    " + taskInfo.downloadUrl + "，" + msg);
    }

    protected void removeInfoTask(String url) {
        // Lets the URL get a fresh info runnable from startTaskInfo.
        infoTasks.remove(url);
    }

    /**
     * 更新任务及更新监听转播器Index<br>
     * 如果任务存在就启动下载，否则为新任务，开始下载任务信息<br>
     * 通知栏显示状态
     *
     * @param url 指定任务的下载地址
     * @param noticeType 通知栏显示状态
     * @param bindHandlerIndex 指定通知显示地址
     */
    public void updateTask(String url, int noticeType, int bindHandlerIndex) {
        // A known URL gets its listener id and notice type replaced and is scheduled. An unknown
        // URL is not added to the task map here; it first gets an info runnable for its file
        // details.
        DownloadTaskInfo taskInfo = tasks.get(url);
        if (null != taskInfo) {
            taskInfo.setBindHandlerIndex(bindHandlerIndex);
            taskInfo.setNoticeType(noticeType);
            this.startDownload(taskInfo);
        } else {
            DownloadTaskInfo info = new DownloadTaskInfo(url);
            info.setBindHandlerIndex(bindHandlerIndex);
            info.setNoticeType(noticeType);
            this.startTaskInfo(info);
        }
    }

    /**
     * 删除文件实现方法
     *
     * @param taskInfo
     */
    protected void deleteFiles(DownloadTaskInfo taskInfo) {
        // Both the temporary and the final file are removed if present; the result of each delete
        // is ignored.
        File f = new File(taskInfo.tempFileName);
        if (f.exists()) {
            f.delete();
        }
        f = new File(taskInfo.saveFileName);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 暂停下载任务，如果执行中的任务列表中没有，<br>
     * 说明是已经在等待队列中没有加入到执行下载任务<br>
     * 列表中，或者已经到达下载结束调用任务暂停方法。<br>
     * 正常情况下都是任务在等待队列中。
     *
     * @param url 指定任务的下载地址
     */
    public void pauseTask(String url) {
        // A running task only has its runner paused and its slot freed here; this branch neither
        // marks it paused nor starts waiting tasks.
        if (runningTasks.containsKey(url)) {
            // 如果任务已经开始下载，则停止掉下载任务
            DownloadRunnable runner = runningTasks.get(url);
            runner.pause();
            runningTasks.remove(url);
        } else {
            DownloadTaskInfo taskInfo = tasks.get(url);
            // Statuses 0, 1 and 2 count as not yet ended. Finished (3), stopped (4), deleted (6)
            // and error (7) tasks are left unchanged.
            if (null != taskInfo && taskInfo.status < 3) {
                // 下载等待中的任务直接更改状态，后续下载任务启动后，就直接跳过此任务
                // 已经结束，停止，出错的任务不进行此操作
                taskInfo.status = 2;
                // markPaused also frees any slot and starts waiting tasks, so pausing a queued
                // task can let another queued task start.
                this.markPaused(taskInfo);
            }
        }
    }

    // ------------------------------------------
    // 任务状态变更 Start
    // ------------------------------------------
    /**
     * 标记指定任务状态为出错
     *
     * @param taskInfo 指定任务信息
     */
    protected void markError(DownloadTaskInfo taskInfo) {
        // The error is recorded and broadcast like other states. Unlike finish, pause and stop, it
        // does not free the running slot or start waiting tasks.
        taskInfo.status = 7;/* 设置下载状态 */

        this.updateTaskRecord(taskInfo);

        notifyStatus(7, taskInfo);

        int noticeType = taskInfo.getNoticeType();/** 是否需要通知栏显示状态 */
        if (1 == noticeType) {
            // showNotification is used here, while the other states call updateNotification or
            // removeNotification.
            notifier.showNotification(taskInfo);
        }
    }

    /**
     * 从下载地址删除下载任务<br>
     * 取消相关的下载任务或等待任务<br>
     * 删除已经下载的文件<br>
     * 删除列表任务关系到数据库
     *
     * @param url
     */
    public void deleteTask(String url) {
        // A running task is cancelled and its files deleted before its slot is freed. removeTask
        // then deletes any remaining files, drops the map entry and the database row, and
        // startPendingTasks fills the freed slot.
        if (runningTasks.containsKey(url)) {
            // 取消相关的下载任务或等待任务
            DownloadRunnable taskInfo = this.runningTasks.get(url);
            taskInfo.cancel();
            this.deleteFiles(taskInfo.taskInfo);// 下载过程中的任务取消下载后再删除文件
            runningTasks.remove(url);
        }
        this.removeTask(url, true);// 删除列表任务关系到数据库
        this.startPendingTasks();
    }

    /**
     * 标记指定任务状态为等待中<br>
     *
     * @param taskInfo 指定任务信息<br>
     *            *** 状态变更的时候在连接过程中可能会出现 NPE 异常<br>
     *            *** 所以在最外层的 addTask 方法的时候增加绑定通知实例
     */
    protected void markWaiting(DownloadTaskInfo taskInfo) {
        // Leaves runningTasks untouched, so the caller must make sure the task holds no slot.
        taskInfo.status = 0;
        this.updateTaskRecord(taskInfo);
        notifyStatus(0, taskInfo);
    }

    /**
     * 标记指定任务状态为下载完成<br>
     * 并更新通知栏显示，同时会启动等待中的任务
     *
     * @param taskInfo 指定任务信息
     */
    protected void markFinished(DownloadTaskInfo taskInfo) {
        taskInfo.status = 3;
        this.updateTaskRecord(taskInfo);// 标记为下载结束
        // The record is written and the slot freed before listeners hear status 3, so a waiting
        // task may already be starting when the finish is broadcast.
        this.removeRunning(taskInfo);
        notifyStatus(3, taskInfo);
        int noticeType = taskInfo.getNoticeType();/** 是否需要通知栏显示状态 */
        if (1 == noticeType) {
            notifier.updateNotification(taskInfo);
        }
    }

    /**
     * 标记指定任务状态为下载中<br>
     * 状态更改后会更新数据库状态并更新通知栏显示状态
     *
     * @param taskInfo 指定任务信息
     */
    protected void markDownloading(DownloadTaskInfo taskInfo) {
        // Keeps the running slot; only finish, pause and stop free it.
        taskInfo.status = 1;
        this.updateTaskRecord(taskInfo);
        notifyStatus(1, taskInfo);
        int noticeType = taskInfo.getNoticeType();/** 是否需要通知栏显示状态 */
        if (1 == noticeType) {
            notifier.updateNotification(taskInfo);
        }
    }

    /**
     * 标记指定任务的状态为暂停<br>
     * 会停止通知栏的显示，启动等待中的任务
     *
     * @param taskInfo 指定任务信息
     */
    protected void markPaused(DownloadTaskInfo taskInfo) {
        // The slot is freed before listeners hear status 2, and the notification is removed rather
        // than updated.
        taskInfo.status = 2;
        this.updateTaskRecord(taskInfo);
        this.removeRunning(taskInfo);
        notifyStatus(2, taskInfo);
        int noticeType = taskInfo.getNoticeType();/** 是否需要通知栏显示状态 */
        if (1 == noticeType) {
            notifier.removeNotification(taskInfo.downloadUrl);
        }
    }

    /**
     * 标记指定任务的状态为停止<br>
     * 会停止通知栏的显示，启动等待中的任务
     *
     * @param taskInfo 指定任务信息
     */
    protected void markStopped(DownloadTaskInfo taskInfo) {
        // Same steps as markPaused, with status 4.
        taskInfo.status = 4;
        this.updateTaskRecord(taskInfo);
        this.removeRunning(taskInfo);
        notifyStatus(4, taskInfo);
        int noticeType = taskInfo.getNoticeType();/** 是否需要通知栏显示状态 */
        if (1 == noticeType) {
            notifier.removeNotification(taskInfo.downloadUrl);
        }
    }

    // ------------------------------------------
    // 任务状态变更 End
    // ------------------------------------------

    protected void saveTask(DownloadTaskInfo newTask) {
        // Inserts a new row; updateTaskRecord rewrites an existing row on each status change.
        database.insertTask(newTask);
    }

    protected void updateTaskRecord(DownloadTaskInfo taskInfo) {
        database.updateTask(taskInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder made in onCreate; after onDestroy it is null.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder holds this service so in-process clients can call its public methods
        // directly.
        this.binder = new DownloadBinder(this);

        // Info runnables share this pool with download runnables but do not count toward
        // maxConcurrent.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        tasks = new ConcurrentHashMap<String, DownloadTaskInfo>();
        runningTasks = new ConcurrentHashMap<String, DownloadRunnable>();
        infoTasks = new ConcurrentHashMap<String, InfoTaskRunnable>();
        listenersById = new ConcurrentHashMap<Integer, DownloadListener>();
        listeners = new CopyOnWriteArrayList<DownloadListener>();

        notifier = new NotificationHelper(this);// 设置通知栏通知助手

        // The maps and the notifier must exist before initialize, since loadTasks fills tasks.
        this.initialize();
    }

    @Override
    public void onDestroy() {
        // 退出下载服务的时候暂停（等待和下载中的任务不能直接暂停，如果暂停是等待中改为暂停直接重启后将不开始）下载任务
        super.onDestroy();
        // Pausing runs before the maps are cleared and set to null because pauseTask reads them; a
        // call on this service after onDestroy would hit the null maps.
        this.pauseAll();
        binder = null;
        notifier.cancelAll();// 取消所有的通知

        // shutdown lets runnables already queued finish and does not interrupt them.
        executor.shutdown();
        executor = null;

        tasks.clear();
        tasks = null;
        runningTasks.clear();
        runningTasks = null;
        infoTasks.clear();
        infoTasks = null;
        listenersById.clear();
        listenersById = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
