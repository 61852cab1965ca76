/*
 * Checks a server for an app upgrade and drives the dialog flow: configure it with the chained
 * setters, then startCheck runs requestUpgradeInfo on a new thread. The request posts a result
 * code to a handler created with this object. That handler calls the callback or shows the dialog
 * on the creating thread. The dialog's choices come back through UpgradeActionListener, which
 * reads the upgrade info, prefix, save path and preferences held here.
 */
package com.download.sdk.upgrade;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.download.sdk.upgrade.bean.ResponseBean;
import com.download.sdk.upgrade.bean.UpgradeBean;
import com.download.sdk.upgrade.listener.UpgradeActions;
import com.download.sdk.upgrade.listener.UpgradeCallback;
import com.download.sdk.util.PreferenceHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * App 自动更新工具类
 *
 */
public class UpgradeManager {
    /**
     * 是否允许跳过更新
     */
    boolean allowSkip = true;

    /**
     * Receives -1 with a message for errors, 0 for no update and 1 to show the dialog.
     */
    private Handler handler = new UpgradeHandler(this);

    private String checkUrl;

    private String version;

    /**
     * 服务器升级回调
     */
    UpgradeCallback callback;

    /**
     * 显示升级对话框实现
     */
    UpgradeDialog dialog;

    /**
     * 服务器返回版本信息
     */
    UpgradeBean upgradeInfo;

    /**
     * 用户交互实现对话框选择处理监听实现
     */
    UpgradeActions dialogListener;

    /**
     * 存储上下文
     */
    Context context;

    /**
     * 下载链接前缀
     */
    String urlPrefix;

    /**
     * 存储下载文件的地址
     */
    String savePath;

    PreferenceHelper prefs;

    public UpgradeManager(Context context) {
        this.dialogListener = new UpgradeActionListener(this);
        this.context = context;
        // Under the key app_version, these preferences hold the version the user chose to ignore.
        prefs = new PreferenceHelper(this.context, "app_version", Context.MODE_PRIVATE);
    }

    final void requestUpgradeInfo() {
    	// Example: checkUrl C and version V give C?version=V; neither value is encoded.
    	String requestUrl = checkUrl + "?" +"version="+ version;
        String server = System.getProperty("qjy.server");
        if (server != null) {// 替换服务器地址的协议、主机和端口
            requestUrl = server + requestUrl.replaceFirst("^\\w+://[^/]*", "");
        }
        HttpGet httpGet = new HttpGet(requestUrl);
        HttpClient httpClient = new DefaultHttpClient();

        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity httpEntity = response.getEntity();
            // The body is read as UTF-8 before the connections are shut down in finally.
            String content = EntityUtils.toString(httpEntity, "utf-8");

            if (TextUtils.isEmpty(content)) {
                handler.obtainMessage(-1, "版本信息为空").sendToTarget();
            } else {
                ObjectMapper mapper = new ObjectMapper();
                // Jackson maps the JSON body to ResponseBean; a parse failure falls into the
                // generic catch and becomes an error message.
                ResponseBean responseBean = mapper.readValue(content, ResponseBean.class);
                if (responseBean.isSucceed()) {
                    upgradeInfo = responseBean.getData();
                    // A successful response without data or with an empty type is treated as an
                    // error, not as no update.
                    if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.getType())) {
                        handler.obtainMessage(-1, "版本信息为空").sendToTarget();
                    } else {
                        // Type none means no update; any other type is offered.
                        if ("none".equals(upgradeInfo.getType())) {
                            handler.obtainMessage(0).sendToTarget();
                        } else {
                        	String appIgnoreVersion = prefs.getString("app_version", null);
                        	// When the offered version equals the ignored one, it is hidden only
                        	// if skipping is allowed. Example: ignored V, offered V and allowSkip
                        	// false still give code 1.
                        	if(appIgnoreVersion != null && appIgnoreVersion.equals(upgradeInfo.getVersion())){
                                if (allowSkip) {
                                    handler.obtainMessage(0).sendToTarget();
                                } else {
                                    handler.obtainMessage(1).sendToTarget();
                                }
                        	}else{
                                handler.obtainMessage(1).sendToTarget();
                        	}
                        }
                    }
                } else {
                    handler.obtainMessage(-1, responseBean.getMsg()).sendToTarget();
                }
            }
        } catch (ClientProtocolException e) {
            handler.obtainMessage(-1, e.getMessage()).sendToTarget();
        } catch (Exception e) {
            // Any failure, including parsing and I/O, reaches the callback as code -1, with a
            // message that may be null.
            handler.obtainMessage(-1, e.getMessage()).sendToTarget();
        } finally {
            // Runs on every path to release the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * The callback must be set before startCheck, since each posted code calls it.
     */
    public UpgradeManager setCallback(UpgradeCallback callback) {
        this.callback = callback;
        return this;
    }

    public UpgradeManager setDialog(UpgradeDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public UpgradeManager setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
        return this;
    }

    /**
     * Defaults to true. It also decides whether an ignored version is shown again, and it is
     * passed to the dialog.
     */
    public UpgradeManager setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
        return this;
    }
    
    public UpgradeManager setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Each call starts a new thread and a new request; results arrive later through the handler.
     */
    public void startCheck() {
        new Thread(new CheckRunnable(this)).start();
    }
    
    public UpgradeManager setSavePath(String savePath) {
    	this.savePath = savePath;
    	return this;
    }
}
