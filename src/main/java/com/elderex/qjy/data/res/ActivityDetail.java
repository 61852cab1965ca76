/*
 * Serializable aggregate for one activity: its ActivityInfo, task list, Share list, location and
 * supplier. Each is stored and returned as the same reference, with no copying or checks.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情返回数据
 *
 */
public class ActivityDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private ActivityInfo activity;
	private List<TaskItem> tasks;
	private List<Share> travels;
	/**
	 * Any of these members is null if never set, so callers must check before dereferencing.
	 */
	private KfLocation location;
	private Supplier supplier;

	public ActivityInfo getActivity() {
		return activity;
	}

	public KfLocation getLocation() {
		return location;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public List<TaskItem> getTasks() {
		return tasks;
	}

	public List<Share> getTravels() {
		return travels;
	}

	public void setActivity(ActivityInfo activity) {
		this.activity = activity;
	}

	public void setLocation(KfLocation location) {
		this.location = location;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public void setTasks(List<TaskItem> tasks) {
		this.tasks = tasks;
	}

	public void setTravels(List<Share> travels) {
		this.travels = travels;
	}

}
