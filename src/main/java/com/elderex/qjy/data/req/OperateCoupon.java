/*
 * Sends a couponId and an operate string to the "receive" method on the coupon endpoint, without
 * the gzip or errorPolicy settings of GetRecommendCoupon.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 优惠券操作
 */
@HttpRequest(url = "http://www.service.example/isc/json/coupon", method = HttpMethod.POST)
public class OperateCoupon extends KfRequest {
    /**
     * Is 0 until setCouponId runs; operate starts as "".
     */
    private int couponId;
    private String operate = "";

    @Override
    public String getMethodName() {
        return "receive";
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
