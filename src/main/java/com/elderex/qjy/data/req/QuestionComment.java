/*
 * Sends content with qid, replyTo and rid to the "answer" method on the information endpoint,
 * using the default gzip "false" header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/information", method = HttpMethod.POST)
public class QuestionComment extends KfRequest {
    /**
     * Starts as "", so getContent returns null only if null is set.
     */
    private String content = "";
    private int qid;
    /**
     * The replyTo and rid fields are ints that default to 0 when not set.
     */
    private int replyTo;
    private int rid;


    public String getContent() {
        return content;
    }

    @Override
    public String getMethodName() {
        return "answer";
    }

    public int getQid() {
        return qid;
    }

    public int getReplyTo() {
        return replyTo;
    }

    public int getRid() {
        return rid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setReplyTo(int replyTo) {
        this.replyTo = replyTo;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

}
