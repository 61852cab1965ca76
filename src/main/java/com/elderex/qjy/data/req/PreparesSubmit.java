/*
 * Sends an id and a prepare string to the "taskbag" method on the activity endpoint, with gzip
 * off.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class PreparesSubmit extends KfRequest {
    private int id;
    /**
     * Starts as "", so getPrepare returns "" until set; id starts at 0.
     */
    private String prepare = "";

    public int getId() {
        return id;
    }

    @Override
    public String getMethodName() {
        return "taskbag";
    }

    public String getPrepare() {
        return prepare;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrepare(String prepare) {
        this.prepare = prepare;
    }
}
