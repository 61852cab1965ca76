/*
 * Sends a POST request with no parameters for the "currActivity" method on the user endpoint,
 * without gzip.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class GetUserActivitiesInToday extends KfRequest {

    @Override
    public String getMethodName() {
        return "currActivity";
    }
}
