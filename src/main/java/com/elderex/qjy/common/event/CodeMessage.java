/*
 * Immutable event payload pairing an int code with a message string, both set by the constructor.
 */
package com.elderex.qjy.common.event;

public class CodeMessage {
    private int code;
    private String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
