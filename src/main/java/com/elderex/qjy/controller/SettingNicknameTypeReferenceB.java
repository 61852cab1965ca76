/*
 * Raw DataResponse type token, shaped like the A variant for the same SettingNicknameAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingNicknameTypeReferenceB extends TypeReference<DataResponse> {
	final SettingNicknameAct activity;

	SettingNicknameTypeReferenceB(SettingNicknameAct a) {
		super();
		this.activity = a;
	}
}
