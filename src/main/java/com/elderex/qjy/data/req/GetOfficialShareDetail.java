/*
 * Request for the "official" method on the content endpoint, holding a content id and a tag that
 * defaults to "". Like the list requests, it returns true from isGzip and sets errorPolicy to
 * CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/content", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetOfficialShareDetail extends KfRequest {
    private int cid;

    private String tag = "";

    @Override
    public String getMethodName() {
        return "official";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
