/*
 * Jackson type token that binds a DataResponse payload to ActivityTaskDetail, and holds the
 * ActivityTaskAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityTaskDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityTaskDetailTypeReference extends TypeReference<DataResponse<ActivityTaskDetail>> {
	final ActivityTaskAct activity;

	ActivityTaskDetailTypeReference(ActivityTaskAct a) {
		super();
		this.activity = a;
	}
}
