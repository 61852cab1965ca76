/*
 * POST request for the method name forgetPwd on the user endpoint given in its annotation. Its two
 * string fields have setters only and start as empty strings rather than null.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class ForgetPasswd extends KfRequest {
    private String mobile = "";
    private String password = "";

    @Override
    public String getMethodName() {
        return "forgetPwd";
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
