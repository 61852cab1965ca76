/*
 * Holds the same three fields as CommentList (beginTime, endTime and a Comment list) under a
 * separate type. Neither class extends the other, so one cannot be passed where the other is
 * expected.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class CommentsForMe  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 时间区间
	 */
	private long beginTime;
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
