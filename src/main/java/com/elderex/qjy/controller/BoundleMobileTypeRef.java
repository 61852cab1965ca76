/*
 * Jackson type token for a raw DataResponse, with no type argument for its data.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class BoundleMobileTypeRef extends TypeReference<DataResponse> {
	final BoundleMobileAct activity;

	BoundleMobileTypeRef(BoundleMobileAct activity) {
		this.activity = activity;
	}
}
