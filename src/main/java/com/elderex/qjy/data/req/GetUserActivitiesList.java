/*
 * Carries a maxId, status, type, userId and count for the "activity" method on the user endpoint,
 * with gzip on and errorPolicy CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetUserActivitiesList extends KfRequest {
    private int maxId;
    /**
     * The status and type fields start as "", so they are never null unless a caller passes null;
     * the ints start at 0.
     */
    private String status = "";
    private String type = "";
    private int userId;
    private int count;

    @Override
    public String getMethodName() {
        return "activity";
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
