/*
 * Jackson type token that binds a DataResponse payload to NiceContents, and holds the RegAct
 * passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.NiceContents;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class RegNiceContentsTypeReference extends TypeReference<DataResponse<NiceContents>> {
	final RegAct activity;

	RegNiceContentsTypeReference(RegAct a) {
		super();
		this.activity = a;
	}
}
