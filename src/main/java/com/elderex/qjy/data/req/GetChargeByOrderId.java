/*
 * Request for the "pay" method on the pay endpoint, holding an int orderId and a channel string.
 * Unlike the order string in GetCharge, channel has no initializer and is null until setChannel
 * runs.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/pay", method = HttpMethod.POST)
public class GetChargeByOrderId extends KfRequest {
    private String channel;

    private int orderId;

    public String getChannel() {
        return channel;
    }

    @Override
    public String getMethodName() {
        return "pay";
    }

    public int getOrderId() {
        return orderId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
