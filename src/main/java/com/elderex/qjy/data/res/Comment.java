/*
 * Models one comment with three groups of fields. The author is described by cid, nickname,
 * portrait and master, and the addressed party by toId plus the to-prefixed nickname, portrait and
 * master. The commented item is given by rid and a type code, alongside the text, image, status
 * and creation time. Each getter and setter stores or returns its field unchanged, and the author
 * and target fields are plain copies not tied to any User object.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private int id;

	/**
	 * 评论人ID
	 */
	private int cid;

	/**
	 * 评论对象的Id
	 */
	private int toId;

	/**
	 * 评论人昵称
	 */
	private String nickname;

	/**
	 * 评论人头像
	 */
	private String portrait;

	/**
	 * 评论人职业
	 */
	private String master;

	/**
	 * 评论对象的昵称
	 */
	private String toNickname;

	/**
	 * 评论对象的头像
	 */
	private String toPortrait;

	/**
	 * 评论对象的职业
	 */
	private String toMaster;

	/**
	 * 评论对应的内容ID（游戏、游记、活动id等）
	 */
	private int rid;
	


	/**
	 * 评论内容
	 */
	private String content;

	/**
	 * 类型: travel 行程, g 游戏 ,a 游记, activity 活动
	 */
	private String type;

	/**
	 * 图片
	 */
	private String imageUrl;

	/**
	 * freeze 冻结
	 */
	private String status;

	/**
	 * 创建时间
	 */
	private long createTime;

	/**
	 * cid identifies the commenter and toId the addressed party. rid is a third id for the
	 * commented item, and only type tells which kind of item it refers to.
	 */
	public int getCid() {
		return cid;
	}

	public String getContent() {
		return content;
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

	public String getMaster() {
		return master;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public int getRid() {
		return rid;
	}

	/**
	 * A free string; only freeze is named in the field comment, and nothing here checks for other
	 * values.
	 */
	public String getStatus() {
		return status;
	}

	public int getToId() {
		return toId;
	}

	public String getToMaster() {
		return toMaster;
	}

	public String getToNickname() {
		return toNickname;
	}

	public String getToPortrait() {
		return toPortrait;
	}

	public String getType() {
		return type;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Stores any long unchanged; this class does not fix the unit of createTime.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public void setToMaster(String toMaster) {
		this.toMaster = toMaster;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public void setToPortrait(String toPortrait) {
		this.toPortrait = toPortrait;
	}

	public void setType(String type) {
		this.type = type;
	}

}
