/*
 * Request object posted to the message endpoint with errorPolicy CacheSwitch.YES; getMethodName
 * returns "praises", isGzip reports true, and callers set count, time and type through the
 * setters.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/message", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetPraisesForMe extends KfRequest {
    private int count;
    private long time;
    /**
     * Stays an empty string until setType is called.
     */
    private String type = "";

    @Override
    public String getMethodName() {
        return "praises";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
