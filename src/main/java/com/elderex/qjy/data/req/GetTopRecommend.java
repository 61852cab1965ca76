/*
 * Sends a POST request with no parameters for the "top" method on the recommend endpoint, with
 * errorPolicy CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/recommend", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetTopRecommend extends KfRequest {

    @Override
    public String getMethodName() {
        return "top";
    }
    @Override
    public boolean isGzip() {
        // Turns the gzip header to "true".
        return true;
    }
}
