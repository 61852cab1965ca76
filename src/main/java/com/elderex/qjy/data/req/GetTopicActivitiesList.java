/*
 * Carries a topic id plus an id, an operate string and a count for the "getByTopicId" method, with
 * gzip on; it mirrors GetSubjectActivitiesList, with topicId in place of subjectId.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取专题活动列表
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetTopicActivitiesList extends KfRequest {
    private int topicId;

    private int id;
    /**
     * Has no initializer, so it is null until setOperate runs; the int fields start at 0.
     */
    private String operate;
    private int count;

    @Override
    public String getMethodName() {
        return "getByTopicId";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
