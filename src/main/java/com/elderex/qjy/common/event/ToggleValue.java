/*
 * Event payload holding one boolean flag, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class ToggleValue {

    private boolean flag;

    public ToggleValue(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
