/*
 * Holds the portrait, nickname and age of an updated child profile, all set in the constructor.
 */
package com.elderex.qjy.common.event;

/**
 * The child profile was updated.
 */
public class ChildUpdatedEvent {
    private String portrait;
    private String nickname;
    private String age;

    public ChildUpdatedEvent(String portrait, String nickname, String age) {
        this.portrait = portrait;
        this.nickname = nickname;
        this.age = age;
    }
}
