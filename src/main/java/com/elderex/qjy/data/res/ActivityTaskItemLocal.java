/*
 * Serializable task entry like ActivityTaskItemCompleteLocal plus an activityId. The constructor
 * sets every field, and activityId is the only one that can be changed afterwards, through
 * setActivityId.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 活动任务列表model
 */
public class ActivityTaskItemLocal implements Serializable {

	private static final long serialVersionUID = 1L;
	private int activityId;
	private int taskId;
	private String cover;
	/**
	 * The constructor always overwrites the "" starting value, so a null name argument leaves name
	 * null.
	 */
	private String name = ""; // 名称
	private int type; // 任务类型
	private int position; // 任务所在位置
	public ActivityTaskItemLocal(int activityId, int taskId, String cover,
			String name, int type, int position) {
		this.activityId = activityId;
		this.taskId = taskId;
		this.cover = cover;
		this.name = name;
		this.type = type;
		this.position = position;
	}

	public int getActivityId() {
		return activityId;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public int getTaskId() {
		return taskId;
	}

	public int getType() {
		return type;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
}
