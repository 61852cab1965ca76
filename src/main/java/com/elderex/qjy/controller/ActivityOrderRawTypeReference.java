/*
 * Jackson type token for reading a DataResponse with its raw type, so the payload gets no specific
 * class.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityOrderRawTypeReference extends TypeReference<DataResponse> {
	final ActivityOrderAct activity;

	ActivityOrderRawTypeReference(ActivityOrderAct a) {
		super();
		this.activity = a;
	}
}
