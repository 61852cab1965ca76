/*
 * Serializable holder for one bound account; BoundleView keys these by type and shows the account
 * on the mobile row, elsewhere the nickname, falling back to the account when the nickname is null
 * or empty.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * A third-party account bound to the user; type names the platform.
 */
public class BoundleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String nickname;
	private String type;

	public String getAccount() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public String getType() {
		return type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setType(String type) {
		this.type = type;
	}
}
