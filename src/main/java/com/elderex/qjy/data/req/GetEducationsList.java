/*
 * Request with no fields that names the "dimensions" method on the activity endpoint.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/activity", method = HttpMethod.POST)
public class GetEducationsList extends KfRequest {
    @Override
    public String getMethodName() {
        return "dimensions";
    }
}
