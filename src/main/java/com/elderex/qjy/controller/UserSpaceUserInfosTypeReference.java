/*
 * Jackson type token that binds a DataResponse payload to UserInfos, and holds the UserSpaceAct
 * passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.UserInfos;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserSpaceUserInfosTypeReference extends TypeReference<DataResponse<UserInfos>> {
	final UserSpaceAct activity;

	UserSpaceUserInfosTypeReference(UserSpaceAct a) {
		super();
		this.activity = a;
	}
}
