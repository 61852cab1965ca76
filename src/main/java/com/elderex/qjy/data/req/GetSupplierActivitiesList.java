/*
 * Carries a time, a supplier id, an operate string and a count for the "getActivityBySId" method;
 * it keeps isGzip at false and sets no errorPolicy, unlike the subject and topic list requests.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取商家活动列表
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class GetSupplierActivitiesList extends KfRequest {
    private long time;
    private int supplierId;
    /**
     * Has no initializer, so it is null until setOperate runs.
     */
    private String operate;
    private int count;

    @Override
    public String getMethodName() {
        return "getActivityBySId";
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
