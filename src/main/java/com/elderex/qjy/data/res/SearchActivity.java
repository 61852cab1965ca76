/*
 * Serializable holder for an activity search hit: an int aid that defaults to 0, plus a name and a
 * cover string, each behind a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class SearchActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aid;
	private String name;
	private String cover;

	public int getAid() {
		return aid;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setName(String name) {
		this.name = name;
	}
}
