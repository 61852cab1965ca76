/*
 * Event payload holding one int value, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
