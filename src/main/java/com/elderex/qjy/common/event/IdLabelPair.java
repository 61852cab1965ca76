/*
 * Event payload of an int code and a label; only the label has a getter.
 */
package com.elderex.qjy.common.event;

public class IdLabelPair {

    private int code;
    private String label;

    public IdLabelPair(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
