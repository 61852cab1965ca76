/*
 * Sends a keyword to the "users" method on the user endpoint with the default gzip "false" header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class SearchFriend extends KfRequest {
    /**
     * Starts as "" rather than null.
     */
    private String keyword = "";

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getMethodName() {
        return "users";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
