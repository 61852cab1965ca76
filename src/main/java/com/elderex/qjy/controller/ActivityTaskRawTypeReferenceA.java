/*
 * Jackson type token for a raw DataResponse, so the payload is not bound to a specific class.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityTaskRawTypeReferenceA extends TypeReference<DataResponse> {
	final ActivityTaskAct activity;

	ActivityTaskRawTypeReferenceA(ActivityTaskAct a) {
		super();
		this.activity = a;
	}
}
