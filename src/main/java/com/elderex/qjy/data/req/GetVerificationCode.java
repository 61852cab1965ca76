/*
 * Sends a mobile number to the "sendSMS" method on the message endpoint, with the default gzip
 * "false" header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 * 获取验证码
 */
@HttpRequest(url = "http://www.service.example/isc/json/message", method = HttpMethod.POST)
public class GetVerificationCode extends KfRequest {
    /**
     * Starts as "", so getMobile returns null only if null is set.
     */
    private String mobile = "";

    @Override
    public String getMethodName() {
        return "sendSMS";
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
