/*
 * Subclasses Jackson's TypeReference so the generic type DataResponse<ActivityDetail> survives
 * erasure during deserialization, and keeps the ActivityDetailAct it was built with.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailTypeRef extends TypeReference<DataResponse<ActivityDetail>> {
	
	final ActivityDetailAct activity;
	ActivityDetailTypeRef(ActivityDetailAct activity) {
		this.activity = activity;
	}
}
