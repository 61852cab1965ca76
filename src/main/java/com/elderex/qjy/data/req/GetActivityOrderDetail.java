/*
 * Request for the "detail" method on the pay endpoint, identified by an int orderId that stays 0
 * until setOrderId is called.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/pay", method = HttpMethod.POST)
public class GetActivityOrderDetail extends KfRequest {
    private int orderId;

    @Override
    public String getMethodName() {
        return "detail";
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
