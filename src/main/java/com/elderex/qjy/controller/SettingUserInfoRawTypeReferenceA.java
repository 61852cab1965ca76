/*
 * Jackson type token for a raw DataResponse, whose payload is not bound to a specific class.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingUserInfoRawTypeReferenceA extends TypeReference<DataResponse> {
	final SettingUserInfoAct activity;

	SettingUserInfoRawTypeReferenceA(SettingUserInfoAct a) {
		super();
		this.activity = a;
	}
}
