/*
 * Serves as the base of every request type here: the URL is the base request URL plus "/" and the
 * subclass method name, and each call gets a fixed header set.
 */
package com.elderex.qjy.data.req;

import com.elderex.qjy.data.LocalStore;

import java.util.HashMap;

import net.melbevia.http.request.BaseRequest;

/**
 * 接口请求基类
 */
public abstract class KfRequest extends BaseRequest {

    @Override
    public String getReqUrl() {
        // For example, a getMethodName of "login" adds "/login" to the base URL.
        return super.getReqUrl() + "/" + getMethodName();
    }

    /**
     * 是否支持Gzip 只有少部分接口支持
     */
    public boolean isGzip() {
        // Read only by getHeader, so an override changes the gzip header value and nothing else
        // here.
        return false;
    }

    @Override
    public HashMap<String, String> getHeader() {
        // A new map is built and the token is re-read from LocalStore on each getHeader call, so a
        // later token change shows up in the next header built.
        HashMap<String, String> header = new HashMap<>();
        header.put("version", "0.5.0");
        header.put("token", LocalStore.getToken2());
        header.put("terminal", "Android");
        header.put("gzip", String.valueOf(isGzip()));
        return header;
    }
}
