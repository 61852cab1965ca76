/*
 * Jackson type token for a raw DataResponse, holding the UserSpaceAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserSpaceRawTypeReferenceA extends TypeReference<DataResponse> {
	final UserSpaceAct activity;

	UserSpaceRawTypeReferenceA(UserSpaceAct a) {
		super();
		this.activity = a;
	}
}
