/*
 * Event payload holding one enabled flag, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class EnabledValue {
    private boolean enabled;

    public EnabledValue(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
