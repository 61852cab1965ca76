/*
 * Event payload holding one name string, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class NameValue {
    private String name;

    public NameValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
