/*
 * Serializable summary of one information item with an int id, four strings and two int counts,
 * each behind a plain getter and setter.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class InformationDesc implements Serializable {

	private static final long serialVersionUID = 1L;

	private int infoId;
	private String title;
	private String type;
	private String cover;
	private String url;
	/**
	 * comment and qcount are plain int counts that default to 0, so an item with no value set
	 * reads as zero rather than as absent.
	 */
	private int comment;
	private int qcount;

	public int getComment() {
		return comment;
	}

	public String getCover() {
		return cover;
	}

	public int getInfoId() {
		return infoId;
	}

	public int getQcount() {
		return qcount;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setQcount(int qcount) {
		this.qcount = qcount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
