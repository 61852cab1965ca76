/*
 * Holds one page of InformationDesc entries plus beginTime and endTime bounds. All three are plain
 * fields with accessors and no derived state.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class CategoryInformations implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 资讯列表
	 */
	private List<InformationDesc> infos;

	private long beginTime;

	public long getBeginTime() {
		return beginTime;
	}

	/**
	 * Although it is declared between the accessors, it behaves like beginTime: it starts at 0
	 * until setEndTime is called.
	 */
	private long endTime;

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public List<InformationDesc> getInfos() {
		return infos;
	}

	public void setInfos(List<InformationDesc> infos) {
		this.infos = infos;
	}
}
