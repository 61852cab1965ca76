/*
 * Request for the "exchange" method on the coupon endpoint, with setters but no getters.
 * activityId starts at -1 rather than 0, and coupon is null until setCoupon runs.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/coupon", method = HttpMethod.POST)
public class ExchangeCoupon extends KfRequest {
    private int activityId = -1;

    private String coupon;

    @Override
    public String getMethodName() {
        return "exchange";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
