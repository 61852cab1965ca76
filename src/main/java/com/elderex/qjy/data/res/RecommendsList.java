/*
 * Wraps a list of Recommend_New objects with two long values, beginTime and endTime. Each accessor
 * reads or overwrites its field directly, and the list stays null until it is set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class RecommendsList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	private long endTime;
	private List<Recommend_New> recommends;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public List<Recommend_New> getRecommends() {
		return recommends;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setRecommends(List<Recommend_New> recommends) {
		this.recommends = recommends;
	}

}
