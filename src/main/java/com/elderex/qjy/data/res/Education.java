/*
 * Serializable holder with two int fields and five strings, each behind a plain getter and setter;
 * Recommend_New holds a list of these and Topic holds one.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Education implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until set, as point does; the string fields start as null.
	 */
	private int did;
	private String name;
	private String color;
	private String keyword;
	private String logo;
	private int point;
	private String remark;

	public String getColor() {
		return color;
	}

	public int getDid() {
		return did;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public String getRemark() {
		return remark;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
