/*
 * Serializable holder for one key string, with a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class KfImageUrls implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
