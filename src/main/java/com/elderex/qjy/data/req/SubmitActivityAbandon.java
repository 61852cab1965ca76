/*
 * Sends an activityId and a status to the "abandon" method on the activity endpoint, with getters
 * for both.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class SubmitActivityAbandon extends KfRequest {
    private int activityId;
    /**
     * Has no initializer, so getStatus returns null until setStatus runs; activityId starts at 0.
     */
    private String status;

    public int getActivityId() {
        return activityId;
    }

    @Override
    public String getMethodName() {
        return "abandon";
    }

    public String getStatus() {
        return status;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
