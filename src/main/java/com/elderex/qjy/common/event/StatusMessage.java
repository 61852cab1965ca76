/*
 * Event payload pairing an enabled flag with a message string, both set once by the constructor.
 */
package com.elderex.qjy.common.event;

public class StatusMessage {
    private boolean enabled;
    private String message;

    public StatusMessage(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
