/*
 * Sends one userId to the "userInfo" method on the user endpoint, with gzip "false"; getUserId
 * reads back the set value.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class GetUserInfo extends KfRequest {
    /**
     * Is 0 until setUserId runs.
     */
    private  int userId;

    @Override
    public String getMethodName() {
        return "userInfo";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
