/*
 * Jackson type token for reading a reply as a raw DataResponse, held by
 * ActivityTravelNotesDetailAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TravelNotesDetailLastTypeRef extends TypeReference<DataResponse> {
	final ActivityTravelNotesDetailAct activity;

	TravelNotesDetailLastTypeRef(ActivityTravelNotesDetailAct activity) {
		this.activity = activity;
	}
}
