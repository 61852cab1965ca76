/*
 * Request for the "detail" method on the activity endpoint, with setters only. It holds an
 * activity id, defaulting to 0, and a tag, defaulting to "". The same method name appears on other
 * endpoints here, so only the URL sets them apart.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/activity", method = HttpMethod.POST)
public class GetActivityDetail extends KfRequest {
    private int activityId;

    private String tag = "";

    @Override
    public String getMethodName() {
        return "detail";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
