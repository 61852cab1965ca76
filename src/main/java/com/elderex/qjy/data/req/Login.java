/*
 * Carries the login inputs for the "login" method on the user endpoint: login type, account,
 * password, portrait, nickname, coordinates and channel, each with a getter and a setter. It sends
 * gzip "true" and sets errorPolicy CacheSwitch.YES.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

/**
 * 登录
 */
@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class Login extends KfRequest {
    /**
     * All eight fields start as "", so a field the caller skips reads back as an empty string, not
     * null.
     */
    private String loginType = "";
    private String account = "";
    private String password = "";
    private String portrait = "";
    private String nickname = "";
    /**
     * Coordinates are held as strings, so no number formatting happens here; callers decide the
     * text.
     */
    private String latitude = "";
    private String longitude = "";
    private String channel = "";

    public String getAccount() {
        return account;
    }

    public String getChannel() {
        return channel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getMethodName() {
        return "login";
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public boolean isGzip() {
        // Sends the gzip header as "true", unlike ModifyMobile and ModifyPasswd.
        return true;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
