/*
 * Wraps a list of Praise records together with two long values, beginTime and endTime. These are
 * plain settable properties, and the list getter returns the stored reference rather than a copy.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class PraisesForMe implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	private long endTime;
	private List<Praise> praises;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public List<Praise> getPraises() {
		return praises;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setPraises(List<Praise> praises) {
		this.praises = praises;
	}

}
