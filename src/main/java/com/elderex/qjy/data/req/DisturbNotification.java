/*
 * Request for the "setting" method on the user endpoint, carrying a single int disturb that is 0
 * unless setDisturb is called. The shown code puts no range on that value.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST)
public class DisturbNotification extends KfRequest {
    private int disturb;

    public int getDisturb() {
        return disturb;
    }

    @Override
    public String getMethodName() {
        return "setting";
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }
}
