/*
 * Event payload holding an int size, set once, with no getter.
 */
package com.elderex.qjy.common.event;

public class SizeHolder {

    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
