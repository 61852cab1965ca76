/*
 * Jackson type token that binds a DataResponse payload to SubjectActivities, and holds the
 * SubjectActivitiesAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.SubjectActivities;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SubjectActivitiesTypeReference extends TypeReference<DataResponse<SubjectActivities>> {
	final SubjectActivitiesAct activity;

	SubjectActivitiesTypeReference(SubjectActivitiesAct a) {
		super();
		this.activity = a;
	}
}
