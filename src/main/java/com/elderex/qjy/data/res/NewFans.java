/*
 * Groups a list of Fans with two long values, beginTime and endTime, as plain settable properties.
 * The list getter returns the stored reference, and nothing relates the two longs to each other or
 * to the list.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class NewFans implements Serializable{
	
	private static final long serialVersionUID = 1L;
	

	private long beginTime;
	private long endTime;
	private List<Fans> fans;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public List<Fans> getFans() {
		return fans;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setFans(List<Fans> fans) {
		this.fans = fans;
	}
	
}
