/*
 * Wraps a list of InformationDesc objects under the name infos with two long values, beginTime and
 * endTime. All three are stored and returned unchanged.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class RecommendInformations implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	private long endTime;
	private List<InformationDesc> infos;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public List<InformationDesc> getInfos() {
		return infos;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setInfos(List<InformationDesc> infos) {
		this.infos = infos;
	}

}
