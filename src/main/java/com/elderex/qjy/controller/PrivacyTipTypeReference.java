/*
 * Jackson type token for a raw DataResponse, holding the PrivacyTipAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class PrivacyTipTypeReference extends TypeReference<DataResponse> {
	final PrivacyTipAct activity;

	PrivacyTipTypeReference(PrivacyTipAct a) {
		super();
		this.activity = a;
	}
}
