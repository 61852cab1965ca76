/*
 * Paged list request for the "orders" method on the pay endpoint, with isGzip true and errorPolicy
 * CacheSwitch.YES. It has setters but no getters. status defaults to "", while operate has no
 * initializer and is null until setOperate runs.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/pay", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetMyOrdersList extends KfRequest {
    private int count;

    private int maxId;

    private String operate;

    private String status = "";

    @Override
    public String getMethodName() {
        return "orders";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
