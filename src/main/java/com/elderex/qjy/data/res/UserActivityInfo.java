/*
 * Records whether a user joined, when they joined, and a status string, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class UserActivityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long joinDate;
	private String status;
	/**
	 * This primitive boolean is read through isJoin and is false until set. joinDate stays zero
	 * and status stays null until their setters run.
	 */
	private boolean join;

	public long getJoinDate() {
		return joinDate;
	}

	public String getStatus() {
		return status;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	public void setJoinDate(long joinDate) {
		this.joinDate = joinDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
