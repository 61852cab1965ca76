/*
 * Subclasses Jackson's TypeReference to capture DataResponse<ActivityOrderLocal>, so
 * deserialization sees the full generic type despite erasure.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityOrderLocal;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

final class ActivityOrderLocalTypeReference extends TypeReference<DataResponse<ActivityOrderLocal>> {
	/**
	 * The ActivityTaskAct passed to the constructor, kept alongside the type capture.
	 */
	final ActivityTaskAct activity;
	
	ActivityOrderLocalTypeReference(ActivityTaskAct activity) {
		super();
		this.activity = activity;
	}
}
