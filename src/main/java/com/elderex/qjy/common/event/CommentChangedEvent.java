package com.elderex.qjy.common.event;

/**
 * A comment was added to or deleted from the item of the given content type and id. The
 * subscribers read the same three values under several names.
 */
public class CommentChangedEvent {
    private String type;
    private int id;
    private boolean add;

    public CommentChangedEvent(String type, int id, boolean add) {
        this.type = type;
        this.id = id;
        this.add = add;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getCid() {
        return id;
    }

    public int getContentId() {
        return id;
    }

    public int getInfoId() {
        return id;
    }

    public boolean isAdd() {
        return add;
    }

    public boolean isAdded() {
        return add;
    }

    public boolean isIncrease() {
        return add;
    }
}
