/*
 * Holds the portrait, nickname and age of a newly added child profile, all set in the constructor.
 */
package com.elderex.qjy.common.event;

/**
 * The child profile was added.
 */
public class ChildAddedEvent {
    private String portrait;
    private String nickname;
    private String age;

    public ChildAddedEvent(String portrait, String nickname, String age) {
        this.portrait = portrait;
        this.nickname = nickname;
        this.age = age;
    }
}
