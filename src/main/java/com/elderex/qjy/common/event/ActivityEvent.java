package com.elderex.qjy.common.event;

/**
 * An image was chosen for the task card whose key is AppHelper.buildTaskImageKey(activityId, taskId).
 */
public class ActivityEvent {
    private String key;
    private String imagePath;

    public ActivityEvent(String key, String imagePath) {
        this.key = key;
        this.imagePath = imagePath;
    }

    public String getKey() {
        return key;
    }

    public String getImagePath() {
        return imagePath;
    }
}
