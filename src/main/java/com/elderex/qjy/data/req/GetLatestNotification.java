/*
 * Request for the "latestNotification" method on the message endpoint, carrying a long time value
 * that is 0 until setTime is called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/message", method = HttpMethod.POST)
public class GetLatestNotification extends KfRequest {
    private long time;

    @Override
    public String getMethodName() {
        return "latestNotification";
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
