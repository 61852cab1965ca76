/*
 * Serializable holder for one topic with an int topicId, name and description strings, an ageMin
 * and ageMax range and a single Education entry, all behind plain getters and setters.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int topicId;
	private String name;
	private String desc;
	private int ageMin;
	private int ageMax;
	/**
	 * A single Education, where Recommend_New holds a list; null until setEducation is called.
	 */
	private Education education;

	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public String getDesc() {
		return desc;
	}

	public Education getEducation() {
		return education;
	}

	public int getTopicId() {
		return topicId;
	}

	public String getName() {
		return name;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEducation(Education education) {
		this.education = education;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
