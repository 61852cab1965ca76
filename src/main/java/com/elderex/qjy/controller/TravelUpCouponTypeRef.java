/*
 * Jackson type token for reading a reply as a DataResponse carrying a CouponPrice, held by
 * ActivityTravelUpAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.CouponPrice;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TravelUpCouponTypeRef extends
		TypeReference<DataResponse<CouponPrice>> {
	final ActivityTravelUpAct activity;

	TravelUpCouponTypeRef(ActivityTravelUpAct activity) {
		this.activity = activity;
	}
}
