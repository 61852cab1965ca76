/*
 * Holds one announcement: ntime as a long, title, image and url strings, and alert text. Each
 * field is stored and returned unchanged, ntime starts at 0, and url is kept as a plain string
 * that nothing here parses or checks.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class LatestOfficialMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ntime; // long, 公告生成时间
	private String title; // string 公告号名字
	private String image; // string,公告图片
	private String url;// string, url 内容链接
	private String alert; // 公告内容

	public String getAlert() {
		return alert;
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
