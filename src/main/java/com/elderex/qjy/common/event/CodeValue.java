/*
 * Event payload holding one int value, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class CodeValue {
    private int value;

    public CodeValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
