/*
 * Jackson type token for reading a reply as a DataResponse carrying PropDetailInfo, created by
 * PropDetailResponseHandler.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.data.res.PropDetailInfo;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class PropDetailTypeRef extends TypeReference<DataResponse<PropDetailInfo>> {
	final PropDetailResponseHandler parent;

	PropDetailTypeRef(PropDetailResponseHandler parent) {
		this.parent = parent;
	}
}
