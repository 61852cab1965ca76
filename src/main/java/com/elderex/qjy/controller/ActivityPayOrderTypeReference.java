/*
 * Jackson type token that binds a DataResponse payload to ActivityOrderLocal, and holds the
 * ActivityPayAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityOrderLocal;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityPayOrderTypeReference extends TypeReference<DataResponse<ActivityOrderLocal>> {
	final ActivityPayAct activity;

	ActivityPayOrderTypeReference(ActivityPayAct a) {
		super();
		this.activity = a;
	}
}
