/*
 * Jackson type token for reading a reply as a DataResponse whose data is a TravelNotesDetail,
 * keeping its activity.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.TravelNotesDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class TravelNotesDetailDataTypeRef extends
		TypeReference<DataResponse<TravelNotesDetail>> {
	final ActivityTravelNotesDetailAct activity;

	TravelNotesDetailDataTypeRef(ActivityTravelNotesDetailAct activity) {
		this.activity = activity;
	}
}
