/*
 * Request object posted to the content endpoint with getMethodName "share" and no errorPolicy or
 * isGzip override of its own. It carries the shared text, tags, image URL, place details, privacy
 * and publish values, and an activity id, each set through its own setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/content", method = HttpMethod.POST)
public class ShareContent extends KfRequest {
    /**
     * None of the string fields has an initializer, so any one not set stays null, unlike the
     * request classes that default to empty strings.
     */
    private String content;
    private String tags;
    private String imageUrl;
    private String city;
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String privacy;
    /**
     * publish and activityId default to 0 until set.
     */
    private long publish;
    private int activityId;

    @Override
    public String getMethodName() {
        return "share";
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setPublish(long publish) {
        this.publish = publish;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
