/*
 * Event payload holding one enabled flag, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class StateValue {
    private boolean enabled;

    public StateValue(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
