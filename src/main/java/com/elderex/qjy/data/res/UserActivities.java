/*
 * Holds a list of activities, spelled activitys in the field and accessor names, with maxId and
 * minId, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class UserActivities implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The accessors use the activitys spelling, so renaming the field or its methods changes the
	 * bean property name that tooling sees.
	 */
	private List<ActivityInfo> activitys;
	private int maxId;
	private int minId;

	public List<ActivityInfo> getActivitys() {
		return activitys;
	}

	public int getMaxId() {
		return maxId;
	}

	public int getMinId() {
		return minId;
	}

	public void setActivitys(List<ActivityInfo> activitys) {
		this.activitys = activitys;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public void setMinId(int minId) {
		this.minId = minId;
	}

}
