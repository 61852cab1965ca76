package com.elderex.qjy.common.event;

/**
 * A praise was added or removed; type is the code of the page that posts it (1..7).
 */
public class PraiseChangedEvent {
    private int type;
    private int cid;
    private boolean praise;

    public PraiseChangedEvent(int type, int cid, boolean praise) {
        this.type = type;
        this.cid = cid;
        this.praise = praise;
    }

    public int getType() {
        return type;
    }

    public int getCid() {
        return cid;
    }

    public boolean isPraise() {
        return praise;
    }
}
