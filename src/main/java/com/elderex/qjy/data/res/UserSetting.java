/*
 * Holds a disturb int and a last access time as a long, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：User
 * 
 */
public class UserSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private int disturb;
	/**
	 * The snake-case name produces the accessors getLast_access_time and setLast_access_time; the
	 * value is zero until set.
	 */
	private long last_access_time;

	public int getDisturb() {
		return disturb;
	}

	public long getLast_access_time() {
		return last_access_time;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}

	public void setLast_access_time(long last_access_time) {
		this.last_access_time = last_access_time;
	}

}
