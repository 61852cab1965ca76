/*
 * Holds the content of one travel note: ids, counts of comments and praise, attention, collect and
 * praise flags, text fields, a publish time, a url and a User_New author. Every value is set by a
 * plain setter, and the class is serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：游记内容
 * 
 */
public class TravelNotesContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activityId;
	/**
	 * astatus is the only String field given an initial value. It starts empty, while every other
	 * String and user start null.
	 */
	private String astatus = "";
	private int cid;
	private int comment;
	private String imageUrl;
	/**
	 * These three flags are primitive booleans, so they read false until set and can never be
	 * null, unlike the Boolean flags in ShareDetail and UserShare.
	 */
	private boolean isAttention;
	private boolean isCollect;
	private boolean isPraise;
	private int praise;
	private String preface;
	private String privacy;
	/**
	 * The publish time is a long that stays zero until setPublish runs; the class does no unit
	 * conversion or formatting.
	 */
	private long publish;
	private String summarize;
	private String tags;
	private String title;
	private String type;
	private String url;
	private User_New user;

	public int getActivityId() {
		return activityId;
	}

	public String getAstatus() {
		return astatus;
	}

	public int getCid() {
		return cid;
	}

	public int getComment() {
		return comment;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * This getter is named getIsAttention rather than isAttention, so bean introspection derives a
	 * property called isAttention from it; the other two flag getters follow the same pattern.
	 */
	public boolean getIsAttention() {
		return isAttention;
	}

	public boolean getIsCollect() {
		return isCollect;
	}

	public boolean getIsPraise() {
		return isPraise;
	}

	public int getPraise() {
		return praise;
	}

	public String getPreface() {
		return preface;
	}

	public String getPrivacy() {
		return privacy;
	}

	public long getPublish() {
		return publish;
	}

	public String getSummarize() {
		return summarize;
	}

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public User_New getUser() {
		return user;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setAstatus(String astatus) {
		this.astatus = astatus;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPreface(String preface) {
		this.preface = preface;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public void setPublish(long publish) {
		this.publish = publish;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(User_New user) {
		this.user = user;
	}

}
