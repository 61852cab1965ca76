/*
 * Jackson type token that lets JsonUtil read the reply as DataResponse<ActivityDetail>; the stored
 * callback is never read here.
 */
package com.elderex.qjy.app.receiver;

import com.elderex.qjy.data.res.ActivityDetail;

import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

class ActivityDetailTypeRef extends TypeReference<DataResponse<ActivityDetail>> {

	final ActivityDetailCallback callback;

	ActivityDetailTypeRef(ActivityDetailCallback callback) {
		this.callback = callback;
	}

}
