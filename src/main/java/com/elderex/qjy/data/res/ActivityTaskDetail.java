/*
 * Serializable reply that pairs one PrepareInfo with a list of TaskItem. Both start as null and
 * are stored and returned by reference.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 活动任务详情返回数据
 *
 */
public class ActivityTaskDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private PrepareInfo prepare;
	private List<TaskItem> tasks;

	public PrepareInfo getPrepare() {
		return prepare;
	}

	public List<TaskItem> getTasks() {
		return tasks;
	}

	public void setPrepare(PrepareInfo prepare) {
		this.prepare = prepare;
	}

	public void setTasks(List<TaskItem> tasks) {
		this.tasks = tasks;
	}

}
