/*
 * Jackson type token for reading a JSON reply as a DataResponse carrying ActivityCollections,
 * holding the activity that created it.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.ActivityCollections;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityCollectionsTypeRef extends
		TypeReference<DataResponse<ActivityCollections>> {
	final ActivityTravelNotesAct activity;

	ActivityCollectionsTypeRef(ActivityTravelNotesAct activity) {
		this.activity = activity;
	}
}
