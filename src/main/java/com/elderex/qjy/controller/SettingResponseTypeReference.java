/*
 * Jackson type token for a raw DataResponse, holding the SettingAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingResponseTypeReference extends TypeReference<DataResponse> {
	final SettingAct activity;

	SettingResponseTypeReference(SettingAct a) {
		super();
		this.activity = a;
	}
}
