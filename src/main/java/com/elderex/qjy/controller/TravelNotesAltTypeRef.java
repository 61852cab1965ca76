/*
 * Jackson type token for reading a reply as a raw DataResponse, keeping ActivityTravelNotesAct.
 */
package com.elderex.qjy.controller;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TravelNotesAltTypeRef extends TypeReference<DataResponse> {
	final ActivityTravelNotesAct activity;

	TravelNotesAltTypeRef(ActivityTravelNotesAct activity) {
		this.activity = activity;
	}

}
