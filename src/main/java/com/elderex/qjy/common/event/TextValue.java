/*
 * Event payload holding one text string, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
