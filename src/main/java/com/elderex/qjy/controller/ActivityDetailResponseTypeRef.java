/*
 * Jackson type token for reading a reply as a raw DataResponse, with no type argument for its
 * data.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailResponseTypeRef extends TypeReference<DataResponse> {
	final ActivityDetailAct activity;

	ActivityDetailResponseTypeRef(ActivityDetailAct activity) {
		this.activity = activity;
	}
}
