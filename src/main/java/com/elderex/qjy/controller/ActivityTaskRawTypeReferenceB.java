/*
 * Raw DataResponse type token, shaped the same as the A variant and holding the same
 * ActivityTaskAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityTaskRawTypeReferenceB extends TypeReference<DataResponse> {
	final ActivityTaskAct activity;

	ActivityTaskRawTypeReferenceB(ActivityTaskAct a) {
		super();
		this.activity = a;
	}
}
