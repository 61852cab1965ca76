/*
 * Bundles a UserInfo profile, a UserSetting and a list of Child entries into one serializable
 * object; each is null until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：User
 * 
 */
public class UserInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The children list is held by reference, so edits a caller makes to it show through
	 * getChildren.
	 */
	private List<Child> children;
	private UserSetting setting;
	private UserInfo userInfo;

	public List<Child> getChildren() {
		return children;
	}

	public UserSetting getSetting() {
		return setting;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setChildren(List<Child> children) {
		this.children = children;
	}

	public void setSetting(UserSetting setting) {
		this.setting = setting;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
