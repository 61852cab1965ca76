/*
 * Request for the "price" method on the coupon endpoint, with setters but no getters. It holds an
 * activity id, a coupon id and a double price. couponId starts at -1, while activityId and price
 * start at 0.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/coupon", method = HttpMethod.POST)
public class GetCouponPrice extends KfRequest {
    private int activityId;

    private int couponId = -1;

    private double price;

    @Override
    public String getMethodName() {
        return "price";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
