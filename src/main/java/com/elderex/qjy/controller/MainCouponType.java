/*
 * Jackson type token binding DataResponse to a single Coupon at runtime; keeps the MainAct passed
 * in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Coupon;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class MainCouponType extends TypeReference<DataResponse<Coupon>> {
    final MainAct activity;

    MainCouponType(MainAct activity) {
        this.activity = activity;
    }
}
