/*
 * Jackson type token that binds a DataResponse payload to SearchResult, and holds the SearchAct
 * passed in.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.SearchResult;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class SearchResultTypeReference extends TypeReference<DataResponse<SearchResult>> {
	final SearchAct activity;

	SearchResultTypeReference(SearchAct a) {
		super();
		this.activity = a;
	}
}
