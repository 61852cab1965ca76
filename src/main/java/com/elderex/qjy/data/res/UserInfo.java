/*
 * Holds a user's profile: counts for activity, attention, collect, fans, share and point, a
 * deadline time, identity and contact strings, third-party account strings, a token, a userId and
 * an attention flag. Unlike User, no String field has an initial value, so every String getter
 * returns null until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：User
 * 
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activity;
	private int attention;
	private int collect;
	private long deadline;
	private int fans;
	private String identity;
	/**
	 * This is a wrapper Boolean, so getIsAttention may return null. Unboxing that into a boolean,
	 * as in if (info.getIsAttention()), throws NullPointerException.
	 */
	private Boolean isAttention;
	private String master;
	private String mobile;
	private String nickname;
	/**
	 * point has no counterpart in User. The other count fields share names with User's but are
	 * separate copies, and this class does not keep the two in step.
	 */
	private int point;
	private String portrait;
	private String qq;
	private int share;
	private String sina;
	private String status;
	private String token;
	/**
	 * This field is named userId here, while User names its id field id, so code copying between
	 * the two classes must pair these fields by hand.
	 */
	private int userId;
	private String wechat;

	public int getActivity() {
		return activity;
	}

	public int getAttention() {
		return attention;
	}

	public int getCollect() {
		return collect;
	}

	public long getDeadline() {
		return deadline;
	}

	public int getFans() {
		return fans;
	}

	public String getIdentity() {
		return identity;
	}

	public Boolean getIsAttention() {
		return isAttention;
	}

	public String getMaster() {
		return master;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPoint() {
		return point;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getQq() {
		return qq;
	}

	public int getShare() {
		return share;
	}

	public String getSina() {
		return sina;
	}

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public int getUserId() {
		return userId;
	}

	public String getWechat() {
		return wechat;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public void setSina(String sina) {
		this.sina = sina;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
