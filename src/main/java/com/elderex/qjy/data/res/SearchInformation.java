/*
 * Holds one search hit as plain fields, namely comment count, cover, dimension, title, URL and
 * zid, each read and written directly with no validation.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class SearchInformation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive int that defaults to 0 when it is never set.
	 */
	private int comment;
	private String cover;
	private String dimension;	//维度
	private String title;		//标题
	private String url;
	private int zid;			//ID
	
	public int getComment() {
		return comment;
	}
	public String getCover() {
		return cover;
	}
	public String getDimension() {
		return dimension;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public int getZid() {
		return zid;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setZid(int zid) {
		this.zid = zid;
	}

}
