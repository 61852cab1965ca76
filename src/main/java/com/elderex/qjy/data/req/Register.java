/*
 * Registration request posted to the user endpoint with errorPolicy CacheSwitch.YES; getMethodName
 * returns "register" and isGzip reports true. Callers fill the account fields through the setters,
 * and each string field starts as an empty string, so any value not set stays empty rather than
 * null.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class Register extends KfRequest {
    private String mobile = "";
    private String password = "";
    private String portrait = "";
    private String nickname = "";
    private String identity = "";
    /**
     * Latitude and longitude are held as strings, not numbers, so callers pass coordinates already
     * formatted as text.
     */
    private String latitude = "";
    private String longitude = "";
    private String channel = "";

    @Override
    public String getMethodName() {
        return "register";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
