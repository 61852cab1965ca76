/*
 * Jackson TypeReference for a raw DataResponse with no type parameter; it keeps the
 * ActivityTaskAct it was created with.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

final class RawResultTypeReference extends TypeReference<DataResponse> {
	final ActivityTaskAct activity;
	
	RawResultTypeReference(ActivityTaskAct activity) {
		super();
		this.activity = activity;
	}
}
