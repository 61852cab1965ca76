/*
 * Raw DataResponse type token, shaped like the A variant for the same QuestionDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class QuestionDetailRawTypeReferenceB extends TypeReference<DataResponse> {
	final QuestionDetailAct activity;

	QuestionDetailRawTypeReferenceB(QuestionDetailAct a) {
		super();
		this.activity = a;
	}
}
