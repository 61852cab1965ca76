/*
 * Raw DataResponse type token, shaped like the A variant for the same UserSpaceAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserSpaceRawTypeReferenceB extends TypeReference<DataResponse> {
	final UserSpaceAct activity;

	UserSpaceRawTypeReferenceB(UserSpaceAct a) {
		super();
		this.activity = a;
	}
}
