/*
 * Immutable carrier for a published share: the text, title, link and cover image are set once in
 * the constructor and exposed only through getters.
 */
package com.elderex.qjy.common.event;

/**
 * A share or travel note was published; posted by both ShareResponseHandlers.
 */
public class ShareEvent {
    private String shareText;
    private String title;
    private String url;
    private String cover;

    public ShareEvent(String shareText, String title, String url, String cover) {
        this.shareText = shareText;
        this.title = title;
        this.url = url;
        this.cover = cover;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
