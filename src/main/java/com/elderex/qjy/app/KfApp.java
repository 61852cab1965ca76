/*
 * Sets up the app's shared services once per process in onCreate, then serves as a process-wide
 * singleton that holds an object cache and two flags that other code sets. Setup runs in a fixed
 * order: storage directories and the download manager, then maps, push, image loading, sharing,
 * log switches and third-party settings. exitApp stops the app's service and reports the exit to
 * analytics before it ends the process.
 */
package com.elderex.qjy.app;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.analytics.agent.AnalyticsAgent;
import com.analytics.sdk.AppConfig;
import com.download.sdk.FileDownloadManager;
import com.download.sdk.util.LogUtil;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.pingplusplus.android.PingppLog;

import net.melbevia.cache.CacheManager;
import net.melbevia.cache.ObjectCache;

public class KfApp extends Application {
	/**
	 * Set only inside initCore, so getInstance returns null until onCreate has run.
	 */
	private static KfApp instance;

	private final String packageName = "com.elderex.qjy";
	private boolean ready;
	private boolean foreground;
	/**
	 * One switch for the push SDK, both LogUtil classes and the payment log flag;
	 * initThirdPartyConfig does not read it.
	 */
	private boolean debugMode = false;

	/**
	 * Filled by initCore from CacheManager and null before onCreate.
	 */
	private ObjectCache sdkManager;

	public static KfApp getInstance() {
		return instance;
	}

	/**
	 * 初始化配置
	 */
	private void initCore() {
		instance = this;

		// StorageDirs has to be installed before the next call, because selectStorage supplies the
		// cache directory given to FileDownloadManager.
		StorageDirs.setInstance(new StorageDirs(
				KfApp.this.getApplicationContext()));

		FileDownloadManager.init(this, StorageDirs.selectStorage()
				.getCacheDir(), false);
		sdkManager = CacheManager.getInstance().getObjectCache(
				this.getApplicationContext());
	}

	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		// 设置是否显示debug log
		JPushInterface.setDebugMode(debugMode);

		JPushInterface.init(getApplicationContext());

		// Keeps at most the three latest push notifications shown.
		JPushInterface.setLatestNotificationNumber(getApplicationContext(), 3);
	}

	/**
	 * 初始化图片加载器
	 */
	private void initAnalytics() {
		ImageLoaderHelper.getInstance().init(getApplicationContext());

		ImageUrlBuilder.init(getApplicationContext());
	}

	/**
	 * 初始化相关库的Debug开关
	 */
	private void initDebugFlags() {
		LogUtil.setEnabled(debugMode);
		net.melbevia.utils.LogUtil.setEnabled(debugMode);

		PingppLog.DEBUG = debugMode;

	}

	/**
	 * 初始化百度地图sdk
	 */
	private void initBaiduMap() {
		SDKInitializer.initialize(this.getApplicationContext());
	}

	/**
	 * 初始化第三方API相关配置
	 */
	private void initThirdPartyConfig() {
		AppConfig.setDebugMode(true);

		AnalyticsAgent.setReportEnabled(false);
		AnalyticsAgent.setDebugMode(true);
	}

	@Override
	public void onCreate() {
		// initCore runs right after super.onCreate, so the singleton, StorageDirs and the cache
		// exist before any other SDK starts.
		super.onCreate();

		// 核心
		initCore();

		initBaiduMap();

		// 初始化极光推送
		initJPush();

		initAnalytics();

		ShareSDK.initSDK(this);

		// 相关库的DebugFlag
		initDebugFlags();

		// On API level 16 and lower, this loads AsyncTask during onCreate, so its static setup
		// runs on the main thread; a ClassNotFoundException is only printed.
		if (Build.VERSION.SDK_INT <= 16) {
			try {
				Class.forName("android.os.AsyncTask");
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			}
		}

		// 第三方SDK API相关配置
		initThirdPartyConfig();
	}

	/**
	 * Plain setters; this class never reads ready or foreground itself.
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void exitApp() {
		// The service stop and the analytics exit report must come before killProcess, because
		// code after the kill is not sure to run.
		AppHelper.stopKfService(getApplicationContext());
		AnalyticsAgent.onExit(getApplicationContext());
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isForeground() {
		return foreground;
	}

	public ObjectCache getSdkManager() {
		return sdkManager;
	}

}
