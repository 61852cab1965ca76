/*
 * Pairs a UserInfo with a list of Share entries under travels, storing both references as given.
 * Either one is null until its setter runs.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class InterestUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Share> travels;
	private UserInfo userInfo;

	public List<Share> getTravels() {
		return travels;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setTravels(List<Share> travels) {
		this.travels = travels;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
