/*
 * Event payload holding one int index, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class IndexValue {
    private int index;

    public IndexValue(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
