/*
 * Serializable holder for three strings, a name, a description and a cover, each with a plain
 * getter and setter and null until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	private String cover;

	public String getCover() {
		return cover;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}
}
