/*
 * Event payload holding one int level, fixed at construction.
 */
package com.elderex.qjy.common.event;

public class LevelValue {
    private int level;

    public LevelValue(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
