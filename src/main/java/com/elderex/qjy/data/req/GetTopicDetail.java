/*
 * Sends one topicId to the "topic" method with gzip on and errorPolicy CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取专题详细内容
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetTopicDetail extends KfRequest {
    /**
     * Stays 0 unless setTopicId is called.
     */
    private int topicId;

    @Override
    public String getMethodName() {
        return "topic";
    }

    @Override
    public boolean isGzip() {
        // Makes the gzip header "true".
        return true;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
