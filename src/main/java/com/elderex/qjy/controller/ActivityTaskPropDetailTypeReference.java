/*
 * Jackson type token that binds a DataResponse payload to PropDetailInfo, and holds the
 * ActivityTaskAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.PropDetailInfo;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityTaskPropDetailTypeReference extends TypeReference<DataResponse<PropDetailInfo>> {
	final ActivityTaskAct activity;

	ActivityTaskPropDetailTypeReference(ActivityTaskAct a) {
		super();
		this.activity = a;
	}
}
