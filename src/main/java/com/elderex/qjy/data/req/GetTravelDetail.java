/*
 * Sends a cid to the "travelDetail" method on the content endpoint, with the default gzip "false"
 * header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/content", method = HttpMethod.POST)
public class GetTravelDetail extends KfRequest {
    /**
     * Is 0 until setCid is called.
     */
    private int cid;

    public int getCid() {
        return cid;
    }

    @Override
    public String getMethodName() {
        return "travelDetail";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
