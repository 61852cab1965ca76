/*
 * Describes one follower relation: userId for the current user, id for the follower, and the
 * follower's nickname, portrait, master, creation time and fan count. It also holds a status
 * string and an isAttention flag. All values pass through the accessors unchanged.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Fans implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 当前用户ID
	 */
	private int userId;
	/**
	 * 粉丝用户ID
	 */
	private int id;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 头像
	 */
	private String portrait;

	/**
	 * 职业
	 */
	private String master;

	/**
	 * 创建时间
	 */
	private long createTime;

	/**
	 * 粉丝数
	 */
	private int fans;

	/**
	 * 状态, follow或者是eachother
	 */
	private String status = "";
	/**
	 * 是否关注
	 */
	private Boolean isAttention;//是否关注
	
	public long getCreateTime() {
		return createTime;
	}

	public int getFans() {
		return fans;
	}

	public int getId() {
		return id;
	}

	/**
	 * A boxed Boolean that starts as null, so unboxing it without a null check throws
	 * NullPointerException.
	 */
	public Boolean getIsAttention() {
		return isAttention;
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

	/**
	 * Starts as an empty string, not null, so comparisons against follow or eachother are false
	 * until it is set. setStatus can still store null.
	 */
	public String getStatus() {
		return status;
	}
	
	public int getUserId() {
		return userId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
