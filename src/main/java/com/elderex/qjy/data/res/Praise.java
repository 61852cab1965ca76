/*
 * Holds one praise record as plain fields: cid, a creation time, an image URL, the master and type
 * strings, and the nickname, portrait and userId of a user. Each getter returns its field
 * unchanged and each setter overwrites it.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Praise implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int cid;
	/**
	 * A long holding the creation time as given; it defaults to 0 when it is never set.
	 */
	private long createTime;
	private String imageUrl;
	private String master;
	private String nickname;
	private String portrait;
	private String type;
	/**
	 * A primitive int, so when it is never set it reads as 0 rather than null.
	 */
	private int userId;
	
	public int getCid() {
		return cid;
	}
	public long getCreateTime() {
		return createTime;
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
	public String getType() {
		return type;
	}
	public int getUserId() {
		return userId;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
