/*
 * Pairs a task id with a name and a list of notes, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：任务Item
 * 
 */
public class SubmitTaskItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty string rather than null, so getName returns non-null until setName is
	 * given null.
	 */
	private String name = "";
	private List<SubmitNote> notes;
	private int taskId;

	public String getName() {
		return name;
	}

	public List<SubmitNote> getNotes() {
		return notes;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(List<SubmitNote> notes) {
		this.notes = notes;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

}
