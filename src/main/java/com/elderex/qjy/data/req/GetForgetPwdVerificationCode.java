/*
 * Request for the "forgetPwdSMS" method on the message endpoint. It holds a single mobile string
 * that defaults to "" and has a getter and a setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/message", method = HttpMethod.POST)
public class GetForgetPwdVerificationCode extends KfRequest {
    private String mobile = "";

    @Override
    public String getMethodName() {
        return "forgetPwdSMS";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
