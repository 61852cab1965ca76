/*
 * Jackson type token for a raw DataResponse, whose payload is not bound to a specific class.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingNicknameTypeReferenceA extends TypeReference<DataResponse> {
	final SettingNicknameAct activity;

	SettingNicknameTypeReferenceA(SettingNicknameAct a) {
		super();
		this.activity = a;
	}
}
