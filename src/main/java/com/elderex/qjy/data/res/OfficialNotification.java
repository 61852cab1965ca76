/*
 * Serializable holder for one official notification: strings for title, alert text, icon, image
 * and url, and a long ntime, each behind a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class OfficialNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String alert;
	private String icon;
	private String image;
	private String url;
	/**
	 * A long that defaults to 0 until set; the string fields default to null.
	 */
	private long ntime;

	public String getAlert() {
		return alert;
	}

	public String getIcon() {
		return icon;
	}

	public String getImage() {
		return image;
	}

	public long getNtime() {
		return ntime;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNtime(long ntime) {
		this.ntime = ntime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
