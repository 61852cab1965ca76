/*
 * Jackson type token that binds a DataResponse payload to SearchResult, and holds the
 * TypeSearchAct passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.SearchResult;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TypeSearchResultTypeReference extends TypeReference<DataResponse<SearchResult>> {
	final TypeSearchAct activity;

	TypeSearchResultTypeReference(TypeSearchAct a) {
		super();
		this.activity = a;
	}
}
