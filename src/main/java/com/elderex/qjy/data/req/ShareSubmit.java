/*
 * Sends a cid, a platform and a contentType to the "statistics" method on the user endpoint; the
 * fields have setters only.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class ShareSubmit extends KfRequest {

    private int cid;

    /**
     * Both strings start as ""; cid starts at 0.
     */
    private String platform = "";

    private String contentType = "";

    @Override
    public String getMethodName() {
        return "statistics";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
