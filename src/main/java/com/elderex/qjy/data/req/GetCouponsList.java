/*
 * List request for the "coupons" method on the coupon endpoint, with isGzip true and errorPolicy
 * CacheSwitch.YES. activityId defaults to -1. expire is a boxed Boolean, so it stays null until
 * setExpire is called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/coupon", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetCouponsList extends KfRequest {
    private int activityId = -1;

    private Boolean expire;

    @Override
    public String getMethodName() {
        return "coupons";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setExpire(Boolean expire) {
        this.expire = expire;
    }

}
