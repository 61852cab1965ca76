/*
 * Holds a list of Share entries named travels with two begin/end pairs of long times, one plain
 * and one r-prefixed, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class UserAttentions implements Serializable {

	private static final long serialVersionUID = 1L;

	private long beginTime;
	private long endTime;
	/**
	 * A second begin/end pair kept apart from beginTime and endTime. The class stores all four
	 * values independently and never derives one from another.
	 */
	private long rbeginTime;
	private long rendTime;
	private List<Share> travels;

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getRbeginTime() {
		return rbeginTime;
	}

	public long getRendTime() {
		return rendTime;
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

	public void setRbeginTime(long rbeginTime) {
		this.rbeginTime = rbeginTime;
	}

	public void setRendTime(long rendTime) {
		this.rendTime = rendTime;
	}

	public void setTravels(List<Share> travels) {
		this.travels = travels;
	}

}
