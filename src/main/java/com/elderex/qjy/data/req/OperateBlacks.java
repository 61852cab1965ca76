/*
 * Sends a friend and a type to the "blocks" method on the im endpoint; both fields have getters
 * and setters.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/im", method = HttpMethod.POST)
public class OperateBlacks extends KfRequest {
    /**
     * Both start as "", so the getters return "" until set.
     */
    private String friend = "";
    private String type = "";

    public String getFriend() {
        return friend;
    }

    @Override
    public String getMethodName() {
        return "blocks";
    }

    public String getType() {
        return type;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setType(String type) {
        this.type = type;
    }
}
