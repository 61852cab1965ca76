/*
 * POST request to the same user endpoint as UpdateChildInfo, but with getMethodName fixed to
 * "update". It carries six profile strings, each with its own getter and setter.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.tripservice.example/isc/json/user", method = HttpMethod.POST)
public class UpdateUserInfo extends KfRequest {

	/**
	 * Each string starts empty rather than null, so a getter on a field that was never set does
	 * not return null. A setter can still store null.
	 */
	private String nickname = "";
	private String portrait = "";
	private String sex = "";
	private String birthday = "";
	private String identity = "";
	private String channel = "";

	public String getBirthday() {
		return birthday;
	}

	public String getChannel() {
		return channel;
	}

	public String getIdentity() {
		return identity;
	}

	@Override
	public String getMethodName() {
		return "update";
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getSex() {
		return sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
