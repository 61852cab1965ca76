/*
 * Holds a list of activities plus maxId and minId, serializable, with the same fields as
 * SubjectActivities.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：主题详情
 * 
 */
public class TopicActivities implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<ActivityInfo> activities;
	/**
	 * Both ids are zero until set, and no code here relates them to each other or to the ids
	 * inside the activities list.
	 */
	private int maxId;
	private int minId;

	public List<ActivityInfo> getActivities() {
		return activities;
	}

	public int getMaxId() {
		return maxId;
	}

	public int getMinId() {
		return minId;
	}

	public void setActivities(List<ActivityInfo> activities) {
		this.activities = activities;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public void setMinId(int minId) {
		this.minId = minId;
	}

}
