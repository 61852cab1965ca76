/*
 * Request for the "child" method on the user endpoint, keyed by userId, which is 0 if unset. It
 * overrides isGzip to return true, and its annotation sets errorPolicy to CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetChildInfo extends KfRequest {
    private int userId;

    @Override
    public String getMethodName() {
        return "child";
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
