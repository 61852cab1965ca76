/*
 * Holds a list of Share objects under the name travels, together with two long values, beginTime
 * and endTime. All three are stored and returned as given, and the list stays null until
 * setTravels is called.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class NiceContents implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	
	private long endTime;
	
	private List<Share> travels;

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public List<Share> getTravels() {
		return travels;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTravels(List<Share> travels) {
		this.travels = travels;
	}

}
