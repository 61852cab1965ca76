/*
 * Holds one share entry: an id, an image url, attention and praise flags, a publish time as a long
 * and a release date as a String, serializable.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：分享详情
 * 
 */
public class UserShare implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;
	/**
	 * Both flags are Boolean wrappers that start null, so unboxing either one without a null check
	 * throws NullPointerException.
	 */
	private Boolean isAttention;
	private Boolean isPraise;
	/**
	 * publish and releaseDate are stored independently, and the class never formats one into the
	 * other.
	 */
	private long publish;
	private String releaseDate;

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Boolean getIsAttention() {
		return isAttention;
	}

	public Boolean getIsPraise() {
		return isPraise;
	}

	public long getPublish() {
		return publish;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPublish(long publish) {
		this.publish = publish;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
