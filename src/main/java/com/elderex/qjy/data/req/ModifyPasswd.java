/*
 * Sends opassword and password to the "updatePwd" method on the user endpoint with the default
 * gzip "false" header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 更改密码
 */
@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class ModifyPasswd extends KfRequest {
    /**
     * Both start as "" and can only be written here: there are setters but no getters.
     */
    private String opassword = "";
    private String password = "";

    @Override
    public String getMethodName() {
        return "updatePwd";
    }

    public void setOpassword(String opassword) {
        this.opassword = opassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
