/*
 * Request for the "delAnswer" method on the information endpoint, holding a question id and a cid.
 * Here cid is a String with no initializer, so it is null until setCid runs, while qid defaults to
 * 0.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/information", method = HttpMethod.POST)
public class DeleteAnswer extends KfRequest {
    private String cid;

    private int qid;

    public String getCid() {
        return cid;
    }

    @Override
    public String getMethodName() {
        return "delAnswer";
    }

    public int getQid() {
        return qid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }
}
