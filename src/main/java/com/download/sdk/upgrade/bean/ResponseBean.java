/*
 * Holds a JSON response mapped by Jackson's JsonProperty annotations: a status code, a message and
 * an optional UpgradeBean payload. isSucceed compares the code with a fixed success value, and
 * hasData tests whether a payload is present.
 */
package com.download.sdk.upgrade.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String SUCCEED_CODE = "0000";

    @JsonProperty("code")
    private String code;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("data")
    private UpgradeBean data;

    public String getCode() {
        return code;
    }

    public UpgradeBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean hasData() {
        return data != null;
    }

    /**
     * 作为判断请求结果是否成功的标识。
     */
    public boolean isSucceed() {
        // Calls equals on the constant, so a null code gives false instead of throwing.
        return SUCCEED_CODE.equals(code);
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setData(final UpgradeBean data) {
        this.data = data;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResponseBean [code=" + code + ", msg=" + msg + ", data=" + data + "]";
    }
}
