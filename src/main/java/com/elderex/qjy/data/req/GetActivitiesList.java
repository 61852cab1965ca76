/*
 * Paged list request for the "list" method on the activity endpoint, with setters but no getters.
 * It overrides isGzip to return true, and its annotation sets errorPolicy to CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/activity", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class GetActivitiesList extends KfRequest {
    /**
     * Both age bounds start at -1 rather than 0, so bounds a caller never sets stay distinct from
     * a real age of 0.
     */
    private int ageMax = -1;

    private int ageMin = -1;

    private int count;

    private int did;

    private int maxId;

    private String type;

    @Override
    public String getMethodName() {
        return "list";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
