/*
 * Request with the same URL and "whetherRefund" method name as GetActivityWhetherRefund. It
 * differs only in carrying an activityId rather than an orderId, and that activityId defaults to
 * 0.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/pay", method = HttpMethod.POST)
public class GetActivityWhetherRefundByActivityId extends KfRequest {
    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    @Override
    public String getMethodName() {
        return "whetherRefund";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
