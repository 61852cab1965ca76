/*
 * Event payload holding one int offset, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class OffsetValue {
    private int offset;

    public OffsetValue(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
