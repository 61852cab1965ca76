/*
 * Holds the paging inputs for the "fun" method on the recommend endpoint: a time, an operate
 * string and a count, each set only through its setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取推荐列表
 */
@HttpRequest(url = "http://www.service.example/isc/json/recommend", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetRecommendsList extends KfRequest {
    private long time;
    /**
     * Starts as "" so an unset operate is empty rather than null; time and count start at 0.
     */
    private String operate = "";
    private int count;

    @Override
    public String getMethodName() {
        return "fun";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
