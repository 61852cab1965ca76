/*
 * Serializable login bundle of user, child and token that Jackson maps through the annotated
 * fields; this class has setters for all three but no getters.
 */
package com.elderex.qjy.data;

import com.elderex.qjy.data.res.Child;
import com.elderex.qjy.data.res.User;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginSession implements Serializable {

	@JsonProperty
	private User user;

	@JsonProperty
	private Child child;

	@JsonProperty
	private String token;

	public void setChild(Child child) {
		this.child = child;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
