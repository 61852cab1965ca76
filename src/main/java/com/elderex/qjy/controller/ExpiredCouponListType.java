/*
 * Jackson type token capturing DataResponse<List<Coupon>> for reading a coupon list; stores the
 * ExpiredCouponsAct it was built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Coupon;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ExpiredCouponListType extends TypeReference<DataResponse<List<Coupon>>> {
    final ExpiredCouponsAct activity;

    ExpiredCouponListType(ExpiredCouponsAct activity) {
        this.activity = activity;
    }
}
