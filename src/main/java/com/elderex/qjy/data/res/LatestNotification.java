/*
 * Groups the newest activity: an int count of new comments plus LatestFans, LatestPraise and
 * LatestOfficialMessage objects. The nested objects start as null, so a chain such as
 * getFans().getCount() needs a null check first.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class LatestNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private int comments; // int， 新评论数

	private LatestFans fans; // 新粉丝数据
	private LatestPraise praise; // 新的赞数据
	private LatestOfficialMessage notification; // 新消息数据

	public int getComments() {
		return comments;
	}

	public LatestFans getFans() {
		return fans;
	}

	public LatestOfficialMessage getNotification() {
		return notification;
	}

	public LatestPraise getPraise() {
		return praise;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setFans(LatestFans fans) {
		this.fans = fans;
	}

	public void setNotification(LatestOfficialMessage notification) {
		this.notification = notification;
	}

	public void setPraise(LatestPraise praise) {
		this.praise = praise;
	}

}
