/*
 * Jackson type token for a raw DataResponse, with no type argument for its data.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class AddFriendTypeRef extends TypeReference<DataResponse> {
	final AddFriendAct activity;

	AddFriendTypeRef(AddFriendAct activity) {
		this.activity = activity;
	}
}
