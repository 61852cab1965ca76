/*
 * Event payload holding an int code, set once, with no getter.
 */
package com.elderex.qjy.common.event;

public class CodeHolder {

    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
