/*
 * Paged list request for the "wonderful" method on the common endpoint, with isGzip true and
 * errorPolicy CacheSwitch.YES. count and maxId default to 0. type has no initializer, so it is
 * null until setType is called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/common", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetNiceContentsList extends KfRequest {
    private int count;

    private int maxId;

    private String type;

    @Override
    public String getMethodName() {
        return "wonderful";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
