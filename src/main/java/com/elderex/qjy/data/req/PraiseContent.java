/*
 * Sends a content id with a type and a contentType to the "praise" method on the user endpoint;
 * getters read back each value.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 点赞指定内容
 */
@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class PraiseContent extends KfRequest {

    private int cid;

    /**
     * The type and contentType fields are separate strings, both starting as ""; cid starts at 0.
     */
    private String type = "";

    private String contentType = "";

    public int getCid() {
        return cid;
    }

    public String getContentType() {
        return contentType;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getMethodName() {
        return "praise";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
