/*
 * Request for the "bundle" method, holding six strings: account, bundle type, nickname, password,
 * portrait and type. Each starts as "", so none is null unless a setter stores null. Its
 * annotation is the only one among these requests with an https URL; every other one here uses
 * http.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "https://api.example/isc/json/user", method = HttpMethod.POST)
public class Boundle extends KfRequest {
    private String account = "";

    /**
     * bundleType and type are separate fields with separate accessors, so setting one leaves the
     * other at "".
     */
    private String bundleType = "";

    private String nickname = "";

    private String password = "";

    private String portrait = "";

    private String type = "";

    public String getAccount() {
        return account;
    }

    public String getBundleType() {
        return bundleType;
    }

    @Override
    public String getMethodName() {
        return "bundle";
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

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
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

    public void setType(String type) {
        this.type = type;
    }

}
