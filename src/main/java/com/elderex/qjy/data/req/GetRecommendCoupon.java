/*
 * Sends a POST request to the coupon endpoint for the "recommend" method, with errorPolicy set to
 * CacheSwitch.YES and no parameters of its own.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/coupon", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetRecommendCoupon extends KfRequest {


    @Override
    public String getMethodName() {
        return "recommend";
    }

    @Override
    public boolean isGzip() {
        // Sends the gzip header as "true".
        return true;
    }
}
