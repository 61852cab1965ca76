/*
 * Event payload holding one boolean flag, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class BooleanValue {

    private boolean flag;

    public BooleanValue(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
