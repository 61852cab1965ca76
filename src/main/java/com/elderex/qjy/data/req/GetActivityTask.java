/*
 * Request for the "task" method on the activity endpoint, carrying one activityId with a getter
 * and a setter. It is 0 when never set.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/activity", method = HttpMethod.POST)
public class GetActivityTask extends KfRequest {
    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    @Override
    public String getMethodName() {
        return "task";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
