/*
 * Serializable set of extra text for one activity, reached from ActivityInfo through its ext
 * field. activityId ties it back to that activity, and the remaining fields are plain strings.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ActivityExt implements Serializable {

	private static final long serialVersionUID = 1L;
	private int activityId;
	private String disclaimer;
	private String notice;
	private String openTime;
	/**
	 * tel is a String, so any leading zeros or symbols are kept.
	 */
	private String tel;

	public int getActivityId() {
		return activityId;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public String getNotice() {
		return notice;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getTel() {
		return tel;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
