package com.elderex.qjy.common.event;

/**
 * The comment count of a question changed; getQid and getCid return the same id.
 */
public class CommentCountEvent {
    private int qid;
    private int count;

    public CommentCountEvent(int qid, int count) {
        this.qid = qid;
        this.count = count;
    }

    public int getQid() {
        return qid;
    }

    public int getCid() {
        return qid;
    }

    public int getCount() {
        return count;
    }
}
