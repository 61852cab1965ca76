/*
 * Jackson type token that binds a DataResponse payload to a list of Share, holding the
 * UserSpaceAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Share;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class UserSpaceShareListTypeReference extends TypeReference<DataResponse<List<Share>>> {
	final UserSpaceAct activity;

	UserSpaceShareListTypeReference(UserSpaceAct a) {
		super();
		this.activity = a;
	}
}
