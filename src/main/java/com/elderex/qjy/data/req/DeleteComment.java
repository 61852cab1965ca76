/*
 * Request for the "delComment" method on the user endpoint, shaped like AddComment but with rid as
 * a String. cid defaults to 0 and contentType to "". rid has no initializer and stays null until
 * setRid is called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST)
public class DeleteComment extends KfRequest {
    private int cid;

    private String contentType = "";

    private String rid;

    public int getCid() {
        return cid;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String getMethodName() {
        return "delComment";
    }

    public String getRid() {
        return rid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

}
