/*
 * Request for the "delShare" method on the content endpoint. It holds only the content id cid,
 * which stays 0 if setCid is never called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/content", method = HttpMethod.POST)
public class DelShareContent extends KfRequest {
    private int cid;

    public int getCid() {
        return cid;
    }

    @Override
    public String getMethodName() {
        return "delShare";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
