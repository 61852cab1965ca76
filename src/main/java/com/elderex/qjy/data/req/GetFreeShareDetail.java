/*
 * Request for the "detail" method on the content endpoint, with a setter only. It holds one
 * content id, cid, which is 0 unless set.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/content", method = HttpMethod.POST)
public class GetFreeShareDetail extends KfRequest {
    private int cid;

    @Override
    public String getMethodName() {
        return "detail";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
