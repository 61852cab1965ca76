/*
 * Request for the "charge" method on the pay endpoint, carrying one order string that defaults to
 * "". GetOrderDesc has the same shape under the "order" name.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/pay", method = HttpMethod.POST)
public class GetCharge extends KfRequest {
    private String order = "";

    @Override
    public String getMethodName() {
        return "charge";
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
