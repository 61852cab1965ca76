/*
 * Serializable holder for a type string and a content string, each behind a plain getter and
 * setter and null until set.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class SubmitNote implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String content;

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}
}
