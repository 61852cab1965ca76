/*
 * Event payload of an int code and a text; the text-only constructor leaves code at 0.
 */
package com.elderex.qjy.common.event;

public class IntStringPair {

    private int code;
    private String text;

    public IntStringPair(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public IntStringPair(String text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
