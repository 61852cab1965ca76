/*
 * POST request to the activity endpoint, subclassing KfRequest, with getMethodName fixed to
 * "partake"; activityId is a primitive int, so it stays 0 if never set.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/activity", method = HttpMethod.POST)
public class SubmitPartake extends KfRequest {

	private int activityId;

	public int getActivityId() {
		return activityId;
	}

	@Override
	public String getMethodName() {
		return "partake";
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

}
