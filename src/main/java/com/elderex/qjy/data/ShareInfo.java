/*
 * Serializable draft of something to share. Its title, content, link and image URL strings start
 * empty, and it also holds a remark, a maximum count, a timestamp, a share type, and optional
 * location, education and image lists. LocalStore keeps one instance under the local_share key.
 */
package com.elderex.qjy.data;

import com.elderex.qjy.data.res.Education;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareInfo implements Serializable {

	public ShareInfo() {
	}

	private String title = "";
	private String content = "";
	private String link = "";
	private String imageUrl = "";
	/**
	 * Unlike the other strings, remark starts null.
	 */
	private String remark;
	private int maxCount;
	private long timestamp;

	private Location location;
	/**
	 * location, educations and images stay null until set. content, imageUrl, educations and
	 * shareType have setters but no getters here.
	 */
	private ArrayList<Education> educations;
	private ArrayList<ImageItem> images;

	private int shareType;

	public String getTitle() {
		return title;
	}

	public void setImages(ArrayList<ImageItem> images) {
		this.images = images;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setEducations(ArrayList<Education> educations) {
		this.educations = educations;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public String getLink() {
		return link;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Location getLocation() {
		return location;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public ArrayList<ImageItem> getImages() {
		return images;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getRemark() {
		return remark;
	}

}
