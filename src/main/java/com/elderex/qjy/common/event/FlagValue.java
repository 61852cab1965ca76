/*
 * Event payload holding one boolean flag, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class FlagValue {
    private boolean flag;

    public FlagValue(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
