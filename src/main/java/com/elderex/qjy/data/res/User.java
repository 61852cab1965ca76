/*
 * Holds one user's account record: counts such as activity, attention, collect, fans and share;
 * several long timestamps; identity and contact strings; third-party account strings; a token, a
 * password string and a new-account flag. Every member is a plain getter or setter over a field,
 * and the class is serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：User
 * 
 */
public class User implements Serializable {

	/**
	 * Keep this at 1L. Java serialization compares this id when reading stored instances, so
	 * changing it makes previously serialized User objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int activity;
	private int attention;
	private int collect;
	/**
	 * These five times are longs that read zero until set. The class neither compares them nor
	 * checks expireTime or deadline against currentTime.
	 */
	private long createTime;
	private long currentTime;
	private long deadline;
	private long expireTime;
	private int fans;
	private int id;
	/**
	 * Most String fields start as empty strings, so their getters return non-null until a setter
	 * is given null. master is the one String without an initializer and starts null.
	 */
	private String identity = "";
	private long lastLoginTime;
	private String master;
	private String mobile = "";
	private String nickname = "";
	/**
	 * Stored and returned exactly as given; this class does no hashing or masking.
	 */
	private String password = "";
	private String portrait = "";
	private String qq = "";
	private String registerType = "";
	private int share;
	private String sina = "";
	private String status = "";
	private String terminal = "";
	private String token = "";
	private String wechat = "";
	/**
	 * This primitive flag is read through isNewAccount rather than a get-prefixed getter, and it
	 * stays false until setNewAccount(true).
	 */
	private boolean newAccount;
	/**
	 * loginType and registerType are separate fields; nothing here derives one from the other.
	 */
	private String loginType = "";

	public int getActivity() {
		return activity;
	}

	public int getAttention() {
		return attention;
	}

	public int getCollect() {
		return collect;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public long getDeadline() {
		return deadline;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public int getFans() {
		return fans;
	}

	public int getId() {
		return id;
	}

	public String getIdentity() {
		return identity;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLoginType() {
		return loginType;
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

	public String getPassword() {
		return password;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getQq() {
		return qq;
	}

	public String getRegisterType() {
		return registerType;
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

	public String getTerminal() {
		return terminal;
	}

	public String getToken() {
		return token;
	}

	public String getWechat() {
		return wechat;
	}

	public boolean isNewAccount() {
		return newAccount;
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

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNewAccount(boolean newAccount) {
		this.newAccount = newAccount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRegisterType(String registerType) {
		this.registerType = registerType;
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

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
