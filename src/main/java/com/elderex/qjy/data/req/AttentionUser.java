/*
 * Request for the "attention" method on the user endpoint, holding a friend and a type string.
 * Unlike AddFriend and DeleteFriend, friend here is an int, defaulting to 0, while type defaults
 * to "".
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST)
public class AttentionUser extends KfRequest {
    private int friend;

    private String type = "";

    public int getFriend() {
        return friend;
    }

    @Override
    public String getMethodName() {
        return "attention";
    }

    public String getType() {
        return type;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setType(String type) {
        this.type = type;
    }
}
