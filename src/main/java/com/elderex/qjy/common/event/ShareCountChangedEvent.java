package com.elderex.qjy.common.event;

/**
 * The share count of a collection changed; getCount and getUcount return the same count.
 */
public class ShareCountChangedEvent {
    private int cid;
    private int count;

    public ShareCountChangedEvent(int cid, int count) {
        this.cid = cid;
        this.count = count;
    }

    public int getCid() {
        return cid;
    }

    public int getCount() {
        return count;
    }

    public int getUcount() {
        return count;
    }
}
