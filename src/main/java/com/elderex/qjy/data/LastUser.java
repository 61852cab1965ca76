/*
 * Serializable snapshot of a previously signed-in user, holding portrait, name and login type
 * strings and a show flag; LocalStore saves and loads it under the last_user key.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

public class LastUser implements Serializable {

	private String portrait;

	private String name;

	private String loginType;

	/**
	 * show starts false until setShow(true) is called.
	 */
	private boolean show;

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isShow() {
		return show;
	}

	@Override
	public String toString() {
		return "LastUser [portrait=" + portrait + ", name=" + name
				+ ", loginType=" + loginType + ", show=" + show + "]";
	}

}
