/*
 * Carries one item of an attention feed: comment and praise counts, creation time, summary, image
 * URL and media kind, type code, posted flag, tags, the author User, and whether the viewer
 * follows or praised it. Values pass through the accessors unchanged, and no field is derived from
 * another.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class AttentionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int comment;// int, 评论数,
	private long createTime;// long,生成时间
	private int id;// int
	/**
	 * The string fields start as empty text, so their getters return "" rather than null until
	 * set, though the setters will still store null.
	 */
	private String summary="";// string, 文字说明
	private String imageUrl="";// string, 分享的图片或视频链接（海报图）
	private int praise;// int,赞数目
	private String type="";// string, travel for 行程，a for 游记， g for 游戏, c for 孩子圈， n for 备忘录（所有的草稿版）.
	/**
	 * Starts at 2, so an instance whose image type is never set reads as the video kind from the
	 * field comment.
	 */
	private int imageType=2; // 0 png/jpg/gif，1 mos/pos/nus， 2 视频
	/**
	 * Defaults to true. Because the accessors are isPosted and setPosted, the JavaBeans property
	 * name is posted, not isPosted.
	 */
	private boolean isPosted=true;// 是否已发布
	private List<ShareTag> tag;

	/**
	 * Boxed so it can be null when it was never set. Unboxing getIsAttention or getIsPraise to
	 * boolean in that state throws NullPointerException.
	 */
	private Boolean isAttention;//是否关注
	private Boolean isPraise;//是否点赞
	private User user;// 对象，用户信息json

	public int getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public int getImageType() {
		return imageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public Boolean getIsAttention() {
		return isAttention;
	}

	public Boolean getIsPraise() {
		return isPraise;
	}

	public int getPraise() {
		return praise;
	}

	public String getSummary() {
		return summary;
	}

	public List<ShareTag> getTag() {
		return tag;
	}

	public String getType() {
		return type;
	}

	public User getUser() {
		return user;
	}

	public boolean isPosted() {
		return isPosted;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPosted(boolean isPosted) {
		this.isPosted = isPosted;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTag(List<ShareTag> tag) {
		this.tag = tag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	
}
