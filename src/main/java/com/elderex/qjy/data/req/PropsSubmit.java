/*
 * Request object posted to the activity endpoint with getMethodName "props"; unlike most request
 * classes here it sets no errorPolicy and does not override isGzip.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class PropsSubmit extends KfRequest {
    /**
     * id and point are ints that stay 0 until set.
     */
    private int id;
    private int point;

    @Override
    public String getMethodName() {
        return "props";
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
