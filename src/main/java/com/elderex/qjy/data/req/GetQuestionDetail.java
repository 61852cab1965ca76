/*
 * Request for the "questionDetail" method on the information endpoint, keyed by an int qid that
 * stays 0 if setQid is never called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/information", method = HttpMethod.POST)
public class GetQuestionDetail extends KfRequest {
    private int qid;

    @Override
    public String getMethodName() {
        return "questionDetail";
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }
}
