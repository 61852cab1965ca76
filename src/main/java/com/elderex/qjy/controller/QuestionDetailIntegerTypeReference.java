/*
 * Jackson type token that binds a DataResponse payload to an Integer, holding the
 * QuestionDetailAct passed in.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class QuestionDetailIntegerTypeReference extends TypeReference<DataResponse<Integer>> {
	final QuestionDetailAct activity;

	QuestionDetailIntegerTypeReference(QuestionDetailAct a) {
		super();
		this.activity = a;
	}
}
