/*
 * One page of Comment entries with beginTime and endTime bounds, each stored exactly as set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class CommentList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 评论时间
	 */
	private long beginTime;
	/**
	 * Like beginTime, a plain long that defaults to 0; nothing checks it against beginTime or the
	 * comments.
	 */
	private long endTime;
	private List<Comment> comments;

	public long getBeginTime() {
		return beginTime;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
