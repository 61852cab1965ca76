/*
 * Jackson type token that binds a DataResponse payload to Question, and holds the
 * QuestionDetailAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.Question;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class QuestionDetailQuestionTypeReference extends TypeReference<DataResponse<Question>> {
	final QuestionDetailAct activity;

	QuestionDetailQuestionTypeReference(QuestionDetailAct a) {
		super();
		this.activity = a;
	}
}
