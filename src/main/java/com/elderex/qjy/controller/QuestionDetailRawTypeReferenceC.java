/*
 * Raw DataResponse type token, the third such token for the same QuestionDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class QuestionDetailRawTypeReferenceC extends TypeReference<DataResponse> {
	final QuestionDetailAct activity;

	QuestionDetailRawTypeReferenceC(QuestionDetailAct a) {
		super();
		this.activity = a;
	}
}
