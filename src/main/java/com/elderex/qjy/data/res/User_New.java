/*
 * Serializable bean for a user's home page data: id, nickname, portrait, an attention flag, a
 * master string and a list of Share items, read and written only through plain accessors.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

//新的获取个人主页信息的数据类
public class User_New  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int userId; 
	private String nickname; 
	private String portrait; 
	/**
	 * The field is read through isAttention() and written through setAttention(), so bean-style
	 * tools see a property named attention, while tools that read fields directly see isAttention.
	 */
	private boolean isAttention;
	private String master; 
	private List<Share> contents; 
	
	
	public String getMaster() {
		return master;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	public List<Share> getContents() {
		return contents;
	}
	public void setContents(List<Share> contents) {
		this.contents = contents;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public boolean isAttention() {
		return isAttention;
	}
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
	
	
}
