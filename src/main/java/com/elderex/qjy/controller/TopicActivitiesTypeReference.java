/*
 * Jackson type token that binds a DataResponse payload to TopicActivities, and holds the
 * TopicActivitiesAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.TopicActivities;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TopicActivitiesTypeReference extends TypeReference<DataResponse<TopicActivities>> {
	final TopicActivitiesAct activity;

	TopicActivitiesTypeReference(TopicActivitiesAct a) {
		super();
		this.activity = a;
	}
}
