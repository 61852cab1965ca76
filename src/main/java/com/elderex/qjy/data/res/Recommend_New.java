/*
 * Serializable holder for one recommended item, combining an int id, five text fields, two int
 * counts, an ageMin and ageMax pair like RangeAge and Topic, and a list of Education entries, all
 * behind plain getters and setters.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class Recommend_New implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cid;
	private String title;
	private String type;
	private String url;
	private String cover;
	/**
	 * tags is one string, as in the ShareContent request, not a list.
	 */
	private String tags;
	private int comment;
	private int qcount;
	private int ageMin;
	private int ageMax;
	/**
	 * Stored and returned as the same List reference with no copy, so changes made through
	 * getEducations show up in this object; it is null until setEducations is called.
	 */
	private List<Education> educations;

	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public int getCid() {
		return cid;
	}

	public int getComment() {
		return comment;
	}

	public String getCover() {
		return cover;
	}

	public List<Education> getEducations() {
		return educations;
	}

	public int getQcount() {
		return qcount;
	}

	public String getTags() {
		return tags;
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

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setEducations(List<Education> educations) {
		this.educations = educations;
	}

	public void setQcount(int qcount) {
		this.qcount = qcount;
	}

	public void setTags(String tags) {
		this.tags = tags;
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
