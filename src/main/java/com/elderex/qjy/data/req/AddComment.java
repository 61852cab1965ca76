/*
 * Request for the "comment" method on the user endpoint. It holds the comment's ids, text and
 * content type. String fields start as "" and int fields at 0, so an unset value is never null.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST)
public class AddComment extends KfRequest {
    private int cid;

    private String content = "";

    private String contentType = "";

    /**
     * replyTo and rid are plain ints, so each stays 0 when its setter is never called;
     * DeleteComment keeps rid as a String instead.
     */
    private int replyTo;

    private int rid;

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String getMethodName() {
        return "comment";
    }

    public int getReplyTo() {
        return replyTo;
    }

    public int getRid() {
        return rid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setReplyTo(int replyTo) {
        this.replyTo = replyTo;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
