/*
 * Holds a list of activities with a begin time and an end time as longs, all set by plain setters
 * and serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：供应商活动
 * 
 */
public class SupplierActivities implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ActivityInfo> activities;
	/**
	 * Both times stay zero until set, and the class does not check that beginTime comes before
	 * endTime.
	 */
	private long beginTime;
	private long endTime;

	public List<ActivityInfo> getActivities() {
		return activities;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setActivities(List<ActivityInfo> activities) {
		this.activities = activities;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
