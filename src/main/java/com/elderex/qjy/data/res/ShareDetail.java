/*
 * Bundles one share's content, its author, its comment list, the users who praised it and a
 * collected flag into one serializable object. Each getter returns exactly what the matching
 * setter stored.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：分享详情
 * 
 */
public class ShareDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Comment> comments;
	private ShareContent content;
	/**
	 * This is a wrapper Boolean, so getIsCollect returns null when it was never set, and unboxing
	 * that into a boolean throws NullPointerException.
	 */
	private Boolean isCollect;
	private List<PraiseUser> praise;
	private User user;

	public List<Comment> getComments() {
		return comments;
	}

	public ShareContent getContent() {
		return content;
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public List<PraiseUser> getPraise() {
		return praise;
	}

	public User getUser() {
		return user;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setContent(ShareContent content) {
		this.content = content;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setPraise(List<PraiseUser> praise) {
		this.praise = praise;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
