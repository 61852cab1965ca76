/*
 * Event payload pairing an int count with an enabled flag; the one-argument constructor leaves
 * count at 0.
 */
package com.elderex.qjy.common.event;

public class IntBoolFlag {

    private int count;
    private boolean enabled;

    public IntBoolFlag(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public IntBoolFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
