/*
 * Event payload holding one text string, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class StringValue {

    private String text;

    public StringValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
