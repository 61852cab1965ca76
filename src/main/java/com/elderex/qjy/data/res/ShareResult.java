/*
 * Carries an int cid and a url string in serializable form; cid starts at zero and url at null
 * until the setters run.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class ShareResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cid;
	private String url;

	public int getCid() {
		return cid;
	}

	public String getUrl() {
		return url;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
