/*
 * Jackson type token that binds a DataResponse payload to Topic, holding the TopicActivitiesAct
 * passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Topic;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TopicTypeReference extends TypeReference<DataResponse<Topic>>{
	final TopicActivitiesAct activity;

	TopicTypeReference(TopicActivitiesAct a) {
		super();
		this.activity = a;
	}
}
