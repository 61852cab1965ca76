/*
 * Request for the "collect" method on the user endpoint, holding a content id plus two strings,
 * contentType and type. cid defaults to 0 and both strings to "", so a request built without
 * setters has no null fields.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST)
public class CollectContent extends KfRequest {
    private int cid;

    private String contentType = "";

    private String type = "";

    public int getCid() {
        return cid;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String getMethodName() {
        return "collect";
    }

    public String getType() {
        return type;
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
