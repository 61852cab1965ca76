/*
 * Has the same four fields and getters as GetUserAttentionedUsersList, but targets the "fans"
 * method; gzip is on and errorPolicy is CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetUserFansList extends KfRequest {
    private int count;
    private int maxId;
    /**
     * Starts as "", so getType returns "" until setType is called with something else; the ints
     * read back as 0 until set.
     */
    private String type = "";
    private int userId;

    public int getCount() {
        return count;
    }

    public int getMaxId() {
        return maxId;
    }

    @Override
    public String getMethodName() {
        return "fans";
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public boolean isGzip() {
        // Makes the gzip header "true".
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

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
