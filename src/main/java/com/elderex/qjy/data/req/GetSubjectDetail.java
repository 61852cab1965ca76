/*
 * Sends one subjectId to the "subject" method on the activity endpoint, with gzip on and
 * errorPolicy CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 *  获取专题详细内容
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetSubjectDetail extends KfRequest {
    /**
     * Defaults to 0 when setSubjectId is never called.
     */
    private int subjectId;

    @Override
    public String getMethodName() {
        return "subject";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
