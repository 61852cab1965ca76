/*
 * Carries a subject id plus an id, an operate string and a count for the "getBySubjectId" method,
 * and turns gzip on by making isGzip return true.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取专题活动列表
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetSubjectActivitiesList extends KfRequest {
    private int subjectId;

    private int id;
    /**
     * Has no initializer, so it stays null until setOperate runs, whereas GetRecommendsList starts
     * its operate at "".
     */
    private String operate;
    private int count;
    @Override
    public String getMethodName() {
        return "getBySubjectId";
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

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
