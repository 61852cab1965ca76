/*
 * Sends an activityId to the "travel" method; the getter lets callers read back what was set.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class GetTravel extends KfRequest {
    /**
     * Is 0 until setActivityId runs.
     */
    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    @Override
    public String getMethodName() {
        return "travel";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
