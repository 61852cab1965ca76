/*
 * Request for the "feedback" method on the advice endpoint, holding the feedback text and a mobile
 * string. Both default to "", so a request built without setters still has non-null values.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/advice", method = HttpMethod.POST)
public class Feedback extends KfRequest {
    private String content = "";

    private String mobile = "";

    public String getContent() {
        return content;
    }

    @Override
    public String getMethodName() {
        return "feedback";
    }

    public String getMobile() {
        return mobile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
