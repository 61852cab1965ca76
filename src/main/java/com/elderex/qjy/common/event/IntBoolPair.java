/*
 * Event payload pairing an int count with an enabled flag, both set by the constructor.
 */
package com.elderex.qjy.common.event;

public class IntBoolPair {
    private int count;
    private boolean enabled;

    public IntBoolPair(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
