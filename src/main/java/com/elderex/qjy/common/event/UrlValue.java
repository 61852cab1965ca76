/*
 * Event payload holding one URL; ShareResponseHandler posts it with the draft link.
 */
package com.elderex.qjy.common.event;

public class UrlValue {

    private String url;

    public UrlValue(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
