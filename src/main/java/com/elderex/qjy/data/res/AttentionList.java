/*
 * Wraps one page of AttentionInfo entries with beginTime and endTime timestamps. Both bounds are
 * stored as given, and nothing here checks that beginTime is not after endTime or that the entries
 * fall between them.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 关注列表实体类
 * 
 */
public class AttentionList implements Serializable {

	private static final long serialVersionUID = 1L;

	private long beginTime;// 当前关注列表有更有数据, 返回最早数据的时间戳
	private long endTime;// 当前关注列表有更有数据, 返回最新数据的时间戳
	private List<AttentionInfo> attentions;// 关注列表详情

	public List<AttentionInfo> getAttentions() {
		return attentions;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setAttentions(List<AttentionInfo> attentions) {
		this.attentions = attentions;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
