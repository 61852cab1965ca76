/*
 * Bundles a list of OfficialNotification objects with an icon string and two long values,
 * beginTime and endTime. Every accessor reads or overwrites its field directly. The notifications
 * getter hands back the stored list itself, so edits made through it change this object.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class OfficialMessages implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	private long endTime;
	private String icon;
	private List<OfficialNotification> notifications;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getIcon() {
		return icon;
	}
	public List<OfficialNotification> getNotifications() {
		return notifications;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setNotifications(List<OfficialNotification> notifications) {
		this.notifications = notifications;
	}

}
