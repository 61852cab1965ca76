/*
 * Serializable option with title and value strings and an int type that starts at 1 rather than 0;
 * each ContentItem can hold one.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

public class Option implements Serializable {

	private String title;
	private String value;

	private int type = 1;

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

}
