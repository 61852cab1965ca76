/*
 * Jackson type token for a raw DataResponse, holding the ThirdPartyRegAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ThirdPartyRegRawTypeReference extends TypeReference<DataResponse> {
	final ThirdPartyRegAct activity;

	ThirdPartyRegRawTypeReference(ThirdPartyRegAct a) {
		super();
		this.activity = a;
	}
}
