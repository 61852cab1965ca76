/*
 * Holds one serializable page of shares together with a list of users, a user count and a
 * begin/end time pair. It only stores what its setters receive: both lists are null and all three
 * numbers are zero until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class ShareCollections implements Serializable {

	private static final long serialVersionUID = 1L;

	private long beginTime;
	/**
	 * The getter and setter pass this list by reference, so changes a caller makes to it show
	 * through this object.
	 */
	private List<Share> contents;
	private long endTime;
	private int ucount;
	private List<User_New> users;

	public long getBeginTime() {
		return beginTime;
	}

	public List<Share> getContents() {
		return contents;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getUcount() {
		return ucount;
	}

	public List<User_New> getUsers() {
		return users;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setContents(List<Share> contents) {
		this.contents = contents;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setUcount(int ucount) {
		this.ucount = ucount;
	}

	public void setUsers(List<User_New> users) {
		this.users = users;
	}

}
