/*
 * Carries an optional age range for the "topics" method, with gzip on.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取专题列表
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetTopicsList extends KfRequest {
    /**
     * Both bounds start at -1 rather than the int default 0, so a caller that sets only one bound
     * leaves the other at -1.
     */
    private int ageMin = -1;
    private int ageMax = -1;

    @Override
    public String getMethodName() {
        return "topics";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }
}
