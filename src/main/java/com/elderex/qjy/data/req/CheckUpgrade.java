/*
 * Request for the "upgrade" method on the common endpoint, carrying one version string that
 * defaults to "" and is read and written through its getter and setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/common", method = HttpMethod.POST)
public class CheckUpgrade extends KfRequest {
    private String version = "";

    @Override
    public String getMethodName() {
        return "upgrade";
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
