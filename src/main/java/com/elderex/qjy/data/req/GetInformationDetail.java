/*
 * Request for the "detail" method on the information endpoint, keyed by an int id that has a
 * getter and a setter and defaults to 0.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/information", method = HttpMethod.POST)
public class GetInformationDetail extends KfRequest {
    private int id;

    public int getId() {
        return id;
    }

    @Override
    public String getMethodName() {
        return "detail";
    }

    public void setId(int id) {
        this.id = id;
    }

}
