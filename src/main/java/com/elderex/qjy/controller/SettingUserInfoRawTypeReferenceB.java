/*
 * Raw DataResponse type token, shaped like the A variant and holding the same SettingUserInfoAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingUserInfoRawTypeReferenceB extends TypeReference<DataResponse> {
	final SettingUserInfoAct activity;

	SettingUserInfoRawTypeReferenceB(SettingUserInfoAct a) {
		super();
		this.activity = a;
	}
}
