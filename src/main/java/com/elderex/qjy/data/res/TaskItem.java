/*
 * Serializable holder for one task: an int taskId, strings for name, description, content and
 * cover, and a list of TaskItemCard entries, each behind a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class TaskItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int taskId;
	private String name;
	private String desc;
	private String content;
	private String cover;
	/**
	 * Kept as the very List passed to setCards and returned as is by getCards, so it is null until
	 * set and shared with the caller.
	 */
	private List<TaskItemCard> cards;

	public List<TaskItemCard> getCards() {
		return cards;
	}

	public String getContent() {
		return content;
	}

	public String getCover() {
		return cover;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setCards(List<TaskItemCard> cards) {
		this.cards = cards;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
