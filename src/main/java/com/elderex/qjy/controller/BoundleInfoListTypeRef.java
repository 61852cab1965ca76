/*
 * Jackson type token for reading a reply as a DataResponse whose data is a list of BoundleInfo.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.BoundleInfo;

import java.util.List;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class BoundleInfoListTypeRef extends
		TypeReference<DataResponse<List<BoundleInfo>>> {
	final BoundleAct activity;

	BoundleInfoListTypeRef(BoundleAct activity) {
		this.activity = activity;
	}
}
