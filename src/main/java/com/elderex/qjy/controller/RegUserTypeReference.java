/*
 * Jackson type token that binds a DataResponse payload to User, holding the RegAct.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.User;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class RegUserTypeReference extends TypeReference<DataResponse<User>> {
	final RegAct activity;

	RegUserTypeReference(RegAct a) {
		super();
		this.activity = a;
	}
}
