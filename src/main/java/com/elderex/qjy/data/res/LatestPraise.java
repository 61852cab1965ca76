/*
 * Holds a summary of new praises: an int count plus master and portrait strings. It mirrors
 * LatestFans field for field, and its values are stored as given, with count starting at 0.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class LatestPraise implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count; // Integer, 赞数
	private String master; // string， 用户职业
	private String portrait; // 用户头像

	public int getCount() {
		return count;
	}

	public String getMaster() {
		return master;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	

}
