/*
 * Jackson type token for DataResponse<Coupon>, one coupon rather than a list; keeps the CouponAct
 * given.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Coupon;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CouponResponseType extends TypeReference<DataResponse<Coupon>> {
    final CouponAct activity;

    CouponResponseType(CouponAct activity) {
        this.activity = activity;
    }
}
