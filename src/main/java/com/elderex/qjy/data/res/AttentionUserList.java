/*
 * Wraps a list of AttentionUser entries under the single property user, keeping the given list
 * reference.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class AttentionUserList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<AttentionUser> user;//我关注的人

	public List<AttentionUser> getUser() {
		return user;
	}

	public void setUser(List<AttentionUser> user) {
		this.user = user;
	}
	
}
