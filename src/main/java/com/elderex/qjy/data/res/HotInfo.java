/*
 * Describes one hot-content item: id, summary, image URL, type, creation time, comment and praise
 * counts, cid, tags, the author User, and whether the viewer follows or praised it. Unlike
 * AttentionInfo, its strings start as null and it has no image type or posted flag. Every field is
 * stored and returned unchanged.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 热门内容信息类
 * 
 */
public class HotInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 摘要
	 */
	private String summary;

	/**
	 * 内容id
	 */
	private int id;

	/**
	 * 图片
	 */
	private String imageUrl;
	/**
	 * 是否关注
	 */
	private Boolean isAttention;

	/**
	 * 是否点赞
	 */
	private Boolean isPraise;

	/**
	 * 评论数
	 */
	private int comment;

	/**
	 * 点赞数
	 */
	private int praise;

	/**
	 * 频道id
	 */
	private int cid;

	/**
	 * 用户信息
	 */
	private User user;

	private List<ShareTag> tag;

	/**
	 * 分享内容的类型
	 */
	private String type;

	/**
	 * 创建时间
	 */
	private long createTime;

	public int getCid() {
		return cid;
	}

	public int getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	/**
	 * isAttention and isPraise are boxed and stay null until set, so unboxing either to boolean
	 * before then throws NullPointerException.
	 */
	public Boolean getIsAttention() {
		return isAttention;
	}

	public Boolean getIsPraise() {
		return isPraise;
	}

	/**
	 * The praise count is kept apart from isPraise, so calling setIsPraise does not change it, and
	 * comment works the same way.
	 */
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

	public void setCid(int cid) {
		this.cid = cid;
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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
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
