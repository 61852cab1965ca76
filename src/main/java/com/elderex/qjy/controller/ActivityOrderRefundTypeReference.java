/*
 * Jackson type token that binds a DataResponse payload to WhetherRefundInfo, and holds the
 * ActivityOrderAct it is built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.WhetherRefundInfo;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityOrderRefundTypeReference extends TypeReference<DataResponse<WhetherRefundInfo>> {
	final ActivityOrderAct activity;

	ActivityOrderRefundTypeReference(ActivityOrderAct a) {
		super();
		this.activity = a;
	}
}
