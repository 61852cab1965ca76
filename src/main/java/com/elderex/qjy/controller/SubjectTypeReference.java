/*
 * Jackson type token that binds a DataResponse payload to Subject, and holds the
 * SubjectActivitiesAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Subject;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SubjectTypeReference extends TypeReference<DataResponse<Subject>> {
	final SubjectActivitiesAct activity;

	SubjectTypeReference(SubjectActivitiesAct a) {
		super();
		this.activity = a;
	}
}
