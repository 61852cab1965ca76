/*
 * Jackson type token capturing DataResponse<List<Coupon>>, nested list included, so the element
 * type survives erasure; holds a CouponAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Coupon;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class CouponListResponseType extends TypeReference<DataResponse<List<Coupon>>> {
    final CouponAct activity;

    CouponListResponseType(CouponAct activity) {
        this.activity = activity;
    }
}
