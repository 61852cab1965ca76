/*
 * Jackson type token for reading a reply as a DataResponse carrying a single BoundleInfo.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.BoundleInfo;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class BoundleInfoTypeRef extends
		TypeReference<DataResponse<BoundleInfo>> {
	final BoundleAct activity;

	BoundleInfoTypeRef(BoundleAct activity) {
		this.activity = activity;
	}
}
