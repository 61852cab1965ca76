/*
 * Request for the "contacts" method on the im endpoint, carrying a single friend string that
 * defaults to "". GetContacts uses the same method name on the user endpoint.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/im", method = HttpMethod.POST)
public class AddFriend extends KfRequest {
    private String friend = "";

    public String getFriend() {
        return friend;
    }

    @Override
    public String getMethodName() {
        return "contacts";
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }
}
