/*
 * Serializable holder for a summary string and a collect flag, each with a plain getter and
 * setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class InformationDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Boolean, so it is null until set, and unboxing it then throws a NullPointerException.
	 */
	private Boolean isCollect;
	private String summary;

	public Boolean getIsCollect() {
		return isCollect;
	}

	public String getSummary() {
		return summary;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
