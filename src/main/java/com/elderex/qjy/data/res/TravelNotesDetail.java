/*
 * Pairs one TravelNotesContent with the list of SubmitTaskItem entries attached to it,
 * serializable; both are null until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：游记详情
 * 
 */
public class TravelNotesDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private TravelNotesContent content;
	/**
	 * The list is kept by reference, so edits a caller makes to it show through getTasks.
	 */
	private List<SubmitTaskItem> tasks;

	public TravelNotesContent getContent() {
		return content;
	}

	public List<SubmitTaskItem> getTasks() {
		return tasks;
	}

	public void setContent(TravelNotesContent content) {
		this.content = content;
	}

	public void setTasks(List<SubmitTaskItem> tasks) {
		this.tasks = tasks;
	}

}
