/*
 * Sends a cid and a privacy string to the "privacy" method on the content endpoint.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/content", method = HttpMethod.POST)
public class SettingShareStatus extends KfRequest {
    private int cid;

    /**
     * Has no initializer, so it is null until setPrivacy runs; cid starts at 0.
     */
    private String privacy;

    @Override
    public String getMethodName() {
        return "privacy";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
