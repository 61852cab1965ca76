/*
 * Holds one page of User_New entries with beginTime and endTime bounds. All three are plain fields
 * with accessors, and the bounds stay 0 until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class InterestUsers implements Serializable {

	private static final long serialVersionUID = 1L;
	private long beginTime;
	private long endTime;
	private List<User_New> users;

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public List<User_New> getUsers() {
		return users;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setUsers(List<User_New> users) {
		this.users = users;
	}

}
