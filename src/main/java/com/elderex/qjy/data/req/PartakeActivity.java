/*
 * Sends an id, a joinDate and a type to the "partake" method on the activity endpoint; each field
 * has a getter and a setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class PartakeActivity extends KfRequest {
    private int id;
    /**
     * Held as a long; it is 0 until setJoinDate runs.
     */
    private long joinDate;
    /**
     * Starts as "" rather than null.
     */
    private String type = "";

    public int getId() {
        return id;
    }

    public long getJoinDate() {
        return joinDate;
    }

    @Override
    public String getMethodName() {
        return "partake";
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
