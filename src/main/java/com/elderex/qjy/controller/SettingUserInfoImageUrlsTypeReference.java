/*
 * Jackson type token that binds a DataResponse payload to KfImageUrls, and holds the
 * SettingUserInfoAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.KfImageUrls;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SettingUserInfoImageUrlsTypeReference extends TypeReference<DataResponse<KfImageUrls>> {
	final SettingUserInfoAct activity;

	SettingUserInfoImageUrlsTypeReference(SettingUserInfoAct a) {
		super();
		this.activity = a;
	}
}
