/*
 * Event payload holding one int count, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class CountValue {
    private int count;

    public CountValue(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
