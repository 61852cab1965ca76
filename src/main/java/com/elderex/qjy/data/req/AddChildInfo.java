/*
 * POST request for the method name addChild on the user endpoint given in its HttpRequest
 * annotation. Its four string fields have setters only and start as empty strings, so any field
 * left unset holds "" rather than null.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/user", method = HttpMethod.POST)
public class AddChildInfo extends KfRequest {
    private String nickname = "";
    private String portrait = "";
    private String sex = "";
    private String birthday = "";

    @Override
    public String getMethodName() {
        return "addChild";
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
