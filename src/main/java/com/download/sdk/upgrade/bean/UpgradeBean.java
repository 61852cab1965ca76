/*
 * Version upgrade data mapped by Jackson from the JSON keys version, url, type, msg and size. It
 * is serializable so it can be passed in a Bundle or Intent.
 */
package com.download.sdk.upgrade.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的版本升级信息
 */
public class UpgradeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("version")
    private String version;
    /**
     * 安装包下载地址
     */
    @JsonProperty("url")
    private String url;
    /**
     * 升级类型，见 UpgradeType
     */
    @JsonProperty("type")
    private String type;
    /**
     * 更新说明，各行以 ';' 分隔
     */
    @JsonProperty("msg")
    private String msg;
    /**
     * The size is kept as the string the server sends, so callers must parse or display it as
     * text.
     */
    @JsonProperty("size")
    private String size;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getSize() {
        return size;
    }
}
